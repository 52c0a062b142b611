/*
 * Click handler for AllowAccessDialog that plays the optional click sound and closes the dialog,
 * with no gate check and no callback.
 */
package app.dialog;

import android.view.View;

class DismissSoundListener implements android.view.View.OnClickListener {

    final AllowAccessDialog dialog;

    @Override
    public void onClick(View v) {
        // clickSound may be null, so the sound is skipped rather than failing.
        if(dialog.clickSound!=null)
            dialog.clickSound.start();
        dialog.dismiss();
    }

    DismissSoundListener(AllowAccessDialog allowaccessdialog) {
        dialog = allowaccessdialog;
    }
}
