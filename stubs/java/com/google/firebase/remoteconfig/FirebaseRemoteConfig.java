package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for FirebaseRemoteConfig, which no registry serves. It serves only the defaults given to
 * setDefaultsAsync (an XML resource of entry/key/value); getString gives "" for an unknown key.
 * fetch reaches no server: its task is complete and unsuccessful. activate changes nothing.
 */
public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance;
	private final Map<String, String> values = new ConcurrentHashMap<>();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) instance = new FirebaseRemoteConfig();
		return instance;
	}

	public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
	}

	/** Reads the entries with the application's resources. */
	public void setDefaultsAsync(int resourceId) {
		try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
			String key = null;
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) continue;
				if (xml.getName().equals("key")) key = xml.nextText();
				else if (xml.getName().equals("value") && key != null) values.put(key, xml.nextText());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Task fetch(long minimumFetchIntervalSeconds) {
		return new Task(false);
	}

	public void activate() {
	}

	public String getString(String key) {
		return values.getOrDefault(key, "");
	}
}
