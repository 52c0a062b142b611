/*
 * Plays the click sound when one exists, as MediaPlayer.create can return null, then dismisses the
 * permission dialog.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.view.View;

class ButtonSoundDismissListener implements View.OnClickListener {
    final PermissionDialog dialog;

    ButtonSoundDismissListener(PermissionDialog permissionDialog) {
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
