/*
 * Static, so one map serves the whole app; a repeated key replaces the earlier id.
 */
package sdk.utils;

import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Keeps the id of the last particle effect built under each key.
 */
public class EffectRegistry {
    private static final ObjectIntMap<String> ids = new ObjectIntMap<>();

    public static void put(String key, int id) {
        ids.put(key, id);
    }
}
