// Stand-in for Firebase Cloud Messaging, not the real SDK. Only the members the app reads; no
// message is ever made, since none arrives.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {

	private RemoteMessage() {
	}

	public Map<String, String> getData() {
		return Collections.emptyMap();
	}

	public Notification getNotification() {
		return null;
	}

	public static class Notification {
		private Notification() {
		}
	}
}
