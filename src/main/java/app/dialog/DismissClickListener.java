/*
 * Closes an UnlockProDialog from its close control: the press animation and click sound start at
 * once, and the dismiss is posted to run 200 ms later on the click thread's handler.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final UnlockProDialog dialog;

	DismissClickListener(UnlockProDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.animatePress(view);
		if (this.dialog.clickSound != null)
			this.dialog.clickSound.start();
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				DismissClickListener.this.dialog.dismiss();
			}
		}, 200L);
	}
}
