// Stand-in for Firebase Remote Config, not the real SDK. There is no server: fetchAndActivate()
// returns a completed, successful Task that activates nothing new, so getString serves the
// in-app defaults that setDefaults(int) loads from the app's own res/xml defaults file
// (<defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	public static final String DEFAULT_VALUE_FOR_STRING = "";

	private static FirebaseRemoteConfig instance;

	private final Map<String, String> defaults = new HashMap<>();
	private FirebaseRemoteConfigSettings settings;

	private FirebaseRemoteConfig() {
	}

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	/**
	 * Kept but never read; the real SDK applies these settings to fetches.
	 */
	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
	}

	public void setDefaults(int resourceId) {
		Context context = ActivityThread.currentApplication();
		Map<String, String> read = new HashMap<>();
		XmlResourceParser xml = context.getResources().getXml(resourceId);
		try {
			String tag = null;
			String key = null;
			String value = null;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = xml.getName();
				} else if (event == XmlPullParser.END_TAG) {
					if ("entry".equals(xml.getName())) {
						if (key != null && value != null) {
							read.put(key, value);
						} else {
							Log.w("FirebaseRemoteConfig", "An entry in the defaults XML lacks a key or a value.");
						}
						key = null;
						value = null;
					}
					tag = null;
				} else if (event == XmlPullParser.TEXT && tag != null) {
					if ("key".equals(tag)) {
						key = xml.getText();
					} else if ("value".equals(tag)) {
						value = xml.getText();
					}
				}
			}
		} catch (XmlPullParserException | IOException e) {
			Log.e("FirebaseRemoteConfig", "Could not read the defaults XML.", e);
		} finally {
			xml.close();
		}
		synchronized (defaults) {
			defaults.clear();
			defaults.putAll(read);
		}
	}

	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	public String getString(String key) {
		synchronized (defaults) {
			String value = defaults.get(key);
			return value != null ? value : DEFAULT_VALUE_FOR_STRING;
		}
	}
}
