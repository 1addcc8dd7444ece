package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for FirebaseRemoteConfig (R8-renamed h_2), which no registry serves. It serves only the
 * defaults given to r (an XML resource of entry/key/value); h gives "" for an unknown key. d
 * (fetch) reaches no server: its task is complete and unsuccessful. e (activate) changes nothing.
 */
public class h_2 {
	private static h_2 instance;
	private final Map<String, String> values = new ConcurrentHashMap<>();

	/** getInstance */
	public static synchronized h_2 f() {
		if (instance == null) instance = new h_2();
		return instance;
	}

	/** setConfigSettingsAsync */
	public void q(m settings) {
	}

	/** setDefaultsAsync: reads the entries with the application's resources. */
	public void r(int resourceId) {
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

	/** fetch */
	public Task d(long minimumFetchIntervalSeconds) {
		return new Task(false);
	}

	/** activate */
	public void e() {
	}

	/** getString */
	public String h(String key) {
		return values.getOrDefault(key, "");
	}
}
