/*
 * Registers LevelLoader for LevelModel and queues every file in the internal level folder on the
 * asset manager, each keyed as "level/" plus the file name. get looks up that same key, so finish
 * must first have stored the manager; until then the field is null.
 */
package game.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.loader.JsonAssetLoader;

import game.model.LevelModel;

import sdk.utils.protocols.LoaderHook;

public class LevelLoaderHook implements LoaderHook<LevelModel> {
    private AssetManager assetManager;
    @Override
    public LevelModel get(String key) {
        return assetManager.get("level/"+key,LevelModel.class);
    }

    @Override
    public void finish(AssetManager assetManager) {
        this.assetManager=assetManager;
    }

    @Override
    public void load(AssetManager assetManager) {
        assetManager.setLoader(LevelModel.class,new LevelLoader(new InternalFileHandleResolver()));
        Array<String> assets=new Array<String>();
        FileHandle baseFile=Gdx.files.internal("level/");
        FileHandle[] lvls=baseFile.list();
        for (FileHandle file:lvls) {
            // Skips directories and .DS_Store files in any letter case, so only level files reach
            // the parser.
            if (!file.isDirectory() && !file.name().toLowerCase().equals(".ds_store")){
                assetManager.load("level/"+file.name(), LevelModel.class,new JsonAssetLoader.Params());
            }
        }
    }
}
