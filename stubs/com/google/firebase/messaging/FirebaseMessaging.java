// Stand-in for Firebase Cloud Messaging, not the real SDK. Nothing is sent to a server: topic
// subscriptions are kept in a set that tests read, and each call returns a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static FirebaseMessaging instance;
	private static final Set<String> topics = new LinkedHashSet<>();

	private boolean autoInitEnabled;

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	/**
	 * Only stored here; the real SDK persists it across launches.
	 */
	public void setAutoInitEnabled(boolean enable) {
		autoInitEnabled = enable;
	}

	public Task<Void> subscribeToTopic(String topic) {
		synchronized (topics) {
			topics.add(topic);
		}
		return Tasks.forResult(null);
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		synchronized (topics) {
			topics.remove(topic);
		}
		return Tasks.forResult(null);
	}

	/** Test-only hook, not in the real SDK: the topics subscribed now, in subscription order. */
	public static Set<String> getTestTopics() {
		synchronized (topics) {
			return new LinkedHashSet<>(topics);
		}
	}

	/** Test-only hook, not in the real SDK: drops every subscription. */
	public static void clearTestTopics() {
		synchronized (topics) {
			topics.clear();
		}
	}
}
