/*
 * Supplies level data by level number. getLevelData first reads the platform config string
 * "leveldata_N". If that string is empty, it loads the bundled file level/N once and keeps it in a
 * static cache indexed by level number. If the string parses, the result is used without caching.
 * If parsing throws, it falls back to an asset lookup for that level, then for level 1. loadData
 * replaces the whole cache from adventure.txt, which decides what the empty-config path finds
 * already cached.
 */
package game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import model.composite.Level;

import sdk.extend.GameApp;

public final class LevelModel {


	public int move, speed, count_egg_type;

	public Array<int[]> rows;

	/**
	 * Slot N holds level N, so the array needs maxLevel+1 entries.
	 */
	private static LevelModel[] defaultLevelModelData = new LevelModel[Level.maxLevel+1];

	public static LevelModel getLevelData(int current_level) {
		String levelStr = GameApp.platform().GetConfigStringValue("leveldata_" + current_level, "");
		LevelModel data = null;
		if (levelStr.equals("")) {
			if (defaultLevelModelData[current_level] == null) {
			    System.out.println("load level "+current_level);
			    
				Json json = new Json();
				LevelJson dataText = json.fromJson(LevelJson.class, Gdx.files.internal("level/" + current_level));
				data = new LevelModel();
				data.move = dataText.move;
				data.speed = dataText.speed;
				data.rows = loadLevelData(dataText.rows);
				
				defaultLevelModelData[current_level] = data;
			}

			data = defaultLevelModelData[current_level];
			return data;
		} else {
			try {

				Json json = new Json();
				json.setTypeName(null);
				json.setUsePrototypes(false);
				// Lets config strings carry extra keys without failing the parse.
				json.setIgnoreUnknownFields(true);
				json.setOutputType(JsonWriter.OutputType.json);

				LevelJson dataText = json.fromJson(LevelJson.class, levelStr);
				data = new LevelModel();
				data.move = dataText.move;
				data.speed = dataText.speed;
				data.rows = loadLevelData(dataText.rows);

				return data;
			} catch (Exception e) {
			}
		}
		data = GameApp.asset().get(LevelModel.class, "" + current_level);
		// Level 1's asset is the last resort when this level has none.
		return data != null ? data : GameApp.asset().get(LevelModel.class, "1");

	}

	/**
	 * Rebuilds the cache from adventure.txt, indexing entries by their "index", the level number.
	 */
	public static void loadData() {
		FileHandle handle = Gdx.files.internal("adventure.txt");

		JsonReader reader = new JsonReader();
		JsonValue data = reader.parse(handle.readString());
		Array<LevelModel> levelDatas = new Array<LevelModel>();
		JsonValue levels = data.get("levels");
		// Replaces the cache array and sizes it to the number of entries; numbers start at 1.
		defaultLevelModelData=new LevelModel[levels.size+1];
		for (int i = 0; i < levels.size; i++) {
			JsonValue level = levels.get(i);
			Array<int[]> rows = new Array<int[]>();
			int ltime = 0;
			int speed = 0;
			// The entry's index, not its position in the list, picks the cache slot.
			int index = level.getInt("index");
			JsonValue rws = level.get("rows");
			for (int k = 0; k < rws.size; k++) {
				int len = rws.get(k).size;
				int[] r = new int[len];
				for (int l = 0; l < len; l++) {
					r[l] = rws.get(k).getInt(l);
				}
				rows.add(r);
			}
			// JsonValue.getInt throws when a key is missing, so a missing speed or time stays 0.
			try {
				speed = level.getInt("speed");
			} catch (Exception e) {
			}
			try {
				ltime = level.getInt("time");
			} catch (Exception e) {
			}

			LevelModel levelData = new LevelModel();
			levelData.rows = rows;
			levelData.speed = speed;
			// The level's time value is stored as move.
			levelData.move = ltime;
			// Unlike speed and time, count_egg_type is required, and a missing one aborts
			// loadData.
			levelData.count_egg_type = level.getInt("count_egg_type");

			levelDatas.add(levelData);
			defaultLevelModelData[index] = levelData;

		}

		System.out.println(levelDatas.size);

	}

	/**
	 * Copies each row into a new array, so the model shares no arrays with the parsed LevelJson.
	 */
	private static Array<int[]> loadLevelData(int cells[][]) {
		Array<int[]> rows = new Array<int[]>();
		int[] r;
		int c;
		for (int[] cellRow : cells) {
			c = cellRow.length;
			r = new int[c];
			System.arraycopy(cellRow, 0, r, 0, c);
			rows.add(r);
		}

		return rows;
	}

}
