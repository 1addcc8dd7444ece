/*
 * Saves a model as JSON text under a key in the libGDX preferences store named "def", and reads it
 * back as the class given at construction. Unknown JSON fields are ignored on load, so saved data
 * with extra fields still parses.
 */
package model.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import model.protocols.DataAccess;
import model.protocols.Model;

public class PrefDA<T extends Model<T>> implements DataAccess<T> {

	Json serializer;
	Preferences prefs;
	private final Class<T> type;
	public PrefDA(Class<T> t) {
		type = t;
		serializer = new Json();
		serializer.setIgnoreUnknownFields(true);
		prefs = Gdx.app.getPreferences("def");
	}
	
	@Override
	public T load(String key) {
		String data = prefs.getString(key, "");
		return serializer.fromJson(type, data);
	}

	@Override
	public void sync(String key, T model) {
		String data = serializer.toJson(model, type);
		prefs.putString(key, data);
		// Without flush the string may stay only in memory and be lost when the process ends.
		prefs.flush();
	}

}
