/*
 * Wraps one saved model. load reads it through PrefDA, falls back to the default instance, repairs
 * it and keeps it; sync writes the kept instance under the same key. load must run before sync,
 * since instance is null until then.
 */
package model.impl;

import model.protocols.DataAccess;
import model.protocols.Model;

/**
 * Loads the model saved under syncKey, or the default when nothing usable is saved, and writes the
 * loaded instance back on sync.
 */
public class PersistentLoader<T extends Model<T>> {

	// Not read: PrefDA is the only DataAccess.
	final int type;
	final String syncKey;
	final T def;
	final DataAccess<T> dataAccess;
	T instance;

	public PersistentLoader(int type, String syncKey, T def, Class<T> clazz) {
		this.type = type;
		this.syncKey = syncKey;
		this.def = def;
		this.dataAccess = new PrefDA<>(clazz);
	}

	public T load() {
		T loaded;
		try {
			loaded = dataAccess.load(syncKey);
		} catch (Exception e) {
			// Any exception while reading counts as nothing saved.
			loaded = null;
		}
		// def itself becomes the live instance, so later changes and syncs act on that object.
		instance = loaded != null ? loaded : def;
		instance.reBalance();
		return instance;
	}

	public void sync() {
		dataAccess.sync(syncKey, instance);
	}
}
