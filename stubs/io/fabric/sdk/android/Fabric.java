// Stand-in for Fabric (discontinued), not the real SDK: does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	private Fabric() {
	}

	public static Fabric with(Context context, Kit... kits) {
		return new Fabric();
	}
}
