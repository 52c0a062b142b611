/*
 * Handles the allow button of a ContactDialog by running its contact callback, playing the click
 * sound and dismissing, but only when the controller's ad gate accepts the tap.
 */
package app.dialog;

import android.view.View;

class AllowClickListener implements View.OnClickListener {

    final ContactDialog dialog;

    AllowClickListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When the gate refuses, the tap does nothing at all.
        if (dialog.settings.tryAcquireAdGate(1000L)) {
            dialog.callback.onContact();
            if (dialog.clickSound!= null) {
                dialog.clickSound.start();
            }
            dialog.dismiss();
        }
    }
}
