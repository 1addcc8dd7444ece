package game.model;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

import sdk.extend.GameApp;
import sdk.extend.protocols.IPlat;
import sdk.utils.keys.KeyHolder;

/**
 * Levels read by loadData from adventure.txt, without a running game: the file and a platform with
 * no remote levels are stood in.
 */
public class LevelModelTest {

	@Test
	public void loadedLevelsAreFoundByTheirNumber() throws Exception {
		File file = File.createTempFile("adventure", ".txt");
		file.deleteOnExit();
		java.nio.file.Files.writeString(file.toPath(), "{levels:["
				+ "{index:1,time:20,count_egg_type:3,rows:[[1,2,3]]},"
				+ "{index:2,time:25,count_egg_type:3,rows:[[4,5]]}]}");
		IPlat plat = (IPlat) Proxy.newProxyInstance(IPlat.class.getClassLoader(), new Class<?>[] {IPlat.class},
				(p, m, a) -> m.getName().equals("GetConfigStringValue") ? a[1] : null);
		GameApp game = new GameApp(plat, 0, 0, 0, 0, null, false) {
			protected void finishLoading() {}
			protected void preLoadingAssets() {}
			protected void loadingProgress(float progress) {}
			protected void prepareFTSpec(List<KeyHolder> specs) {}
		};
		Application app = Gdx.app;
		Files files = Gdx.files;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(p, m, a) -> m.getName().equals("getApplicationListener") ? game : null);
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(p, m, a) -> m.getName().equals("internal") && "adventure.txt".equals(a[0]) ? new FileHandle(file) : null);
		try {
			LevelModel.loadData();
			assertEquals(20, LevelModel.getLevelData(1).move);
			assertEquals(5, LevelModel.getLevelData(2).rows.get(0)[1]);
		} finally {
			Gdx.app = app;
			Gdx.files = files;
		}
	}
}
