// Stand-in for Firebase Instance ID, not the real SDK.
package com.google.firebase.iid;

public interface InstanceIdResult {
	String getToken();
}
