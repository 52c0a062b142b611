/*
 * Starts the click sound only if the dialog holds a player, then closes the permission dialog
 * unconditionally.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    DialogDismissClickListener(PermissionDialog permissionDialog) {
        dialog = permissionDialog;
    }

    @Override
    public void onClick(View arg0) {
        MediaPlayer clickSound = dialog.clickSound;
        if (clickSound != null)
            clickSound.start();
        dialog.dismiss();
    }
}
