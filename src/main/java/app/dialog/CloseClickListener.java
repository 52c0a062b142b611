/*
 * Click handler for AllowAccessDialog that, once the controller's gate allows it, reports the
 * allow choice, plays the click sound and closes the dialog.
 */
package app.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AllowAccessDialog dialog;

    @Override
    public void onClick(View v) {
        // When the gate refuses, the click does nothing at all: no callback, no sound and no
        // dismissal.
        if(dialog.settings.tryAcquireAdGate( 1000)==false) return;
        // The callback runs before the sound starts and before the dismissal.
        dialog.callback.onAllow();
        if(dialog.clickSound!=null)
            dialog.clickSound.start();
        dialog.dismiss();
    }

    CloseClickListener(AllowAccessDialog allowaccessdialog) {
        dialog = allowaccessdialog;
    }
}
