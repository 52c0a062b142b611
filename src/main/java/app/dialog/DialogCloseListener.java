/*
 * Closes a ContactDialog from its background by playing the shared click sound when it loaded,
 * then dismissing without running the contact callback.
 */
package app.dialog;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {

    final ContactDialog dialog;

    DialogCloseListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            if(dialog.clickSound != null) {
                dialog.clickSound.start();
            }
            dialog.dismiss();
        }
    }
