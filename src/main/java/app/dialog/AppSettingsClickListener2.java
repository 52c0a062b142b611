/*
 * Opens the system app-details settings screen for a fixed package when the owning permission
 * dialog's button is clicked, after dismissing that dialog and playing its click sound.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppSettingsClickListener2 implements View.OnClickListener {
	final PermissionDialog2 dialog;

	AppSettingsClickListener2(PermissionDialog2 dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// The whole action is skipped when this gate call returns false.
		if (dialog.template.tryAcquireAdGate(1000L)) {
            dialog.dismiss();
            if (dialog.clickSound != null)
                dialog.clickSound.start();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.magnifier.tool.flashlight.bigglass", null);
            intent.setData(uri);
            dialog.activity.startActivityForResult(intent, 115);
        }
    }
}
