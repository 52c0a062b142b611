// Stand-in for Firebase Crash Reporting (discontinued), not the real SDK: does nothing.
package com.google.firebase.crash;

public class FirebaseCrash {
	private FirebaseCrash() {
	}

	public static void setCrashCollectionEnabled(boolean enabled) {
	}
}
