/*
 * On touch, opens a store listing in a viewer app unless the feature config reports the 30-day
 * expiry, and records a per-package flag in shared preferences when the network is available.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class MirrorStoreTouchListener implements View.OnTouchListener {
	final BannerFragment host;

	MirrorStoreTouchListener(BannerFragment host) {
		this.host = host;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(!host.featureConfig.getExpire30Days(host.context)) {
			String url = "https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.mirror";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			host.appState.context.startActivity(i);
			if(host.isNetworkAvailable()) {
				host.appState.prefsEditor.putBoolean("com.briletia.mirror", true);
				host.appState.prefsEditor.apply();
			}
		}
		// Returning false leaves the event unconsumed, so the view's other touch and click
		// handling still runs.
		return false;
	}
}
