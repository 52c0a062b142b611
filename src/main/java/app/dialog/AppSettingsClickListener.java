/*
 * Once tryAcquireAdGate(1000L) lets the click through, plays the click sound if one was created,
 * closes the permission dialog and opens the system app-details settings screen for a fixed
 * package.
 */
package app.dialog;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    AppSettingsClickListener(PermissionDialog permissionDialog) {
        dialog = permissionDialog;
    }

    @Override
    public void onClick(View arg0) {
        if (dialog.settings.tryAcquireAdGate(1000L)) {
            MediaPlayer clickSound = dialog.clickSound;
            if (clickSound != null)
                clickSound.start();
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // fromParts yields a package: URI, the form this settings action reads.
            Uri uri = Uri.fromParts("package", "com.magnifier.tool.flashlight.bigglass", null);
            intent.setData(uri);
            // Request code 114 is what the activity sees in onActivityResult when the user
            // returns.
            dialog.activity.startActivityForResult(intent, 114);
        }
    }
}
