/*
 * Plays the press animation on a tapped view, then 180 ms later runs ScanDelayedRunnable, which
 * may show the dialog named by key.
 */
package com.briletia.magnifyingglass;

import android.os.Handler;
import android.view.View;

class ScanClickListener implements View.OnClickListener {

	final Magnifying magnifying;

	final String key;

	ScanClickListener(Magnifying magnifying, String key) {
		this.magnifying = magnifying;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		Magnifying.animateButtonPress(magnifying, v);
		new Handler().postDelayed(new ScanDelayedRunnable(this), 180);
	}
}
