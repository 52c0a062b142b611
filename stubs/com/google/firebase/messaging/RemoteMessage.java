// Stand-in for Firebase Cloud Messaging, not the real SDK. A message holds a data map; tests build
// one with RemoteMessage.Builder as with the real SDK. No message carries a notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
	private final Map<String, String> data;

	private RemoteMessage(Map<String, String> data) {
		this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return null;
	}

	public static class Notification {
		private Notification() {
		}
	}

	public static class Builder {
		private final Map<String, String> data = new LinkedHashMap<>();

		public Builder(String to) {
		}

		public Builder addData(String key, String value) {
			data.put(key, value);
			return this;
		}

		public RemoteMessage build() {
			return new RemoteMessage(data);
		}
	}
}
