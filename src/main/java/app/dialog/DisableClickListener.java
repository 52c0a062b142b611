/*
 * Button handler for a MainScreen dialog: clears the controller's videoAdShowing flag, then
 * dismisses the dialog that was tapped.
 */
package app.dialog;

import android.content.DialogInterface;

class DisableClickListener implements DialogInterface.OnClickListener {

    final MainScreen host;

    DisableClickListener(MainScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.settings.videoAdShowing = false;
        dialog.dismiss();
    }
}
