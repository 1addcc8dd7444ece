/*
 * Parses a level file with libGDX Json into a LevelJson, then copies move, speed, egg-type count
 * and rows into a new LevelModel, with rows placed in a new libGDX Array.
 */
package game.loading;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import app.loader.JsonAssetLoader;

import game.model.LevelJson;
import game.model.LevelModel;

public class LevelLoader extends JsonAssetLoader<LevelModel> {
    public LevelLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public LevelModel parse(String fileName, FileHandle file, Json json) {
        LevelJson lj=json.fromJson(LevelJson.class,file);
        LevelModel m=new LevelModel();
        m.move=lj.move;
        m.speed=lj.speed;
        m.count_egg_type=lj.count_egg_type;
        m.rows=new Array<int[]>(lj.rows);
        return m;
    }
}
