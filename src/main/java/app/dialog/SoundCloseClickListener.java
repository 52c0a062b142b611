/*
 * Click handler for PermissionDialog2 that plays the dialog's click sound, if one exists, and then
 * dismisses the dialog.
 */
package app.dialog;

import android.view.View;

class SoundCloseClickListener implements View.OnClickListener {
	final PermissionDialog2 dialog;

	SoundCloseClickListener(PermissionDialog2 dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (dialog.clickSound != null)
            dialog.clickSound.start();
        dialog.dismiss();
	}
}
