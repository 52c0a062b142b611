// Stand-in for Firebase Instance ID, not the real SDK. The token is made up once per process
// (random); getInstanceId() returns a completed Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
	private static FirebaseInstanceId instance;

	private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
	private final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");

	private FirebaseInstanceId() {
	}

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null) {
			instance = new FirebaseInstanceId();
		}
		return instance;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(new InstanceIdResult() {
			@Override
			public String getToken() {
				return token;
			}
		});
	}
}
