/*
 * Receives Firebase push messages and registration token refreshes; an exception while reading a
 * message's data map is caught and its stack trace printed.
 */
package com.briletia.magnifyingglass;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// The payload is read but not acted upon.
		try {
			remoteMessage.getData().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		remoteMessage.getNotification();
	}

	@Override
	public void onNewToken(String token) {
 }


}
