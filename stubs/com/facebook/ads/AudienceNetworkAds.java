// Stand-in for the Facebook Audience Network SDK, not the real SDK. Only the members the app calls.
// Ads never fill: every load ends in the listener's onError with AdError.NO_FILL, posted to the
// main Looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
	private AudienceNetworkAds() {
	}

	/**
	 * Does nothing, unlike the real SDK's initialization.
	 */
	public static void initialize(Context context) {
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
