// Stand-in for the Facebook Audience Network SDK, not the real SDK. An empty container view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
	public NativeAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
