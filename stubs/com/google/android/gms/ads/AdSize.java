// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. Adaptive banner sizes:
// the given width (dp) and a height of 50 dp per 320 dp of width, kept within 50..90 dp and
// within 15% of the screen height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return adaptive(width, Math.max(dm.widthPixels, dm.heightPixels) / dm.density);
	}

	public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return adaptive(width, dm.heightPixels / dm.density);
	}

	private static AdSize adaptive(int width, float screenHeightDp) {
		int h = Math.round(width * 50f / 320f);
		h = Math.min(h, Math.min(90, Math.round(screenHeightDp * 0.15f)));
		return new AdSize(width, Math.max(50, h));
	}

	public int getHeightInPixels(Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
				context.getResources().getDisplayMetrics()));
	}
}
