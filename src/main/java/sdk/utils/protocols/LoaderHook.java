/*
 * Generic in the type it serves, so each hook hands back its own kind of asset by key.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Lets a part queue its own assets in load, take them over in finish, and serve them by key.
 */
public interface LoaderHook<T> {
	T get(String key);
	void load(AssetManager assetManager);
	void finish(AssetManager assetManager);
}
