/*
 * When touched, launches a viewer on a store listing if the feature config does not report the
 * 30-day expiry, then saves a preference flag named after the listed package while the network is
 * available.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class PhotoVaultStoreTouchListener implements View.OnTouchListener {
	final BannerFragment host;

	PhotoVaultStoreTouchListener(BannerFragment host) {
		this.host = host;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(!host.featureConfig.getExpire30Days(host.context)) {
			String url = "https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.photo.vault.hide.photo.safe";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			host.appState.context.startActivity(i);
			// The store page opens whether or not the network is up; only the preference flag,
			// keyed by the package id, depends on it.
			if(host.isNetworkAvailable()) {
				host.appState.prefsEditor.putBoolean("com.briletia.photo.vault.hide.photo.safe", true);
				host.appState.prefsEditor.apply();
			}
		}
		// False is returned so the touch is not consumed and the view still handles it normally.
		return false;
	}
}
