// Stand-in for Firebase Analytics, not the real SDK. Events are not sent anywhere: while
// collection is enabled (the default) each logged event name is kept in a list.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	private static final List<String> events = new ArrayList<>();

	private boolean collectionEnabled = true;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	public void logEvent(String name, Bundle params) {
		if (collectionEnabled) {
			synchronized (events) {
				events.add(name);
			}
		}
	}
}
