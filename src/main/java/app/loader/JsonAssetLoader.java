/*
 * Loads a JSON asset through libGDX's AssetManager. A subclass supplies parse, which runs in
 * loadAsync and leaves its result in a shared field. loadSync then hands that result back and
 * clears it, so each loadAsync must be followed by its own loadSync before the next file is
 * parsed.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public abstract class JsonAssetLoader<T> extends AsynchronousAssetLoader<T, JsonAssetLoader.Params<T>> {
    Json json;
    T parsed;

    public JsonAssetLoader(FileHandleResolver resolver) {
        super(resolver);
        this.json = new Json();
        this.parsed = null;
        // Output carries no class-name tag, every field is written even when it equals a default,
        // and keys with no matching field are skipped instead of failing.
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, Params<T> parameter) {
        parsed = parse(fileName, file, json);
    }

    @Override
    public T loadSync(AssetManager manager, String fileName, FileHandle file, Params<T> parameter) {
        T t = parsed;
        parsed = null;
        return t;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Params<T> parameter) {
        // Null here means the asset has no dependent assets to queue.
        return null;
    }

    public abstract T parse(String fileName, FileHandle file, Json json);

    public static class Params<T> extends AssetLoaderParameters<T> {
    }

}
