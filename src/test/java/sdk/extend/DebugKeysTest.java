package sdk.extend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screens.AimOverlay;

/** Job 21: number keys switch screens, key 9 opens the language popup. */
@RunWith(RobolectricTestRunner.class)
public class DebugKeysTest {
	@Test
	public void numberKeysSwitchScreens() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			assertTrue(key(app, Keys.NUM_2).on("level"));
			assertTrue(key(app, Keys.NUM_4).stage().curScreen instanceof AimOverlay);
			assertTrue(key(app, Keys.NUM_5).on("wheel"));
			assertNotNull(key(app, Keys.NUM_9).stage().query(8).getStage()); // no other popup open here
			assertTrue(key(app, Keys.NUM_1).on("welc"));
			// NUM_3 ("play") is left out: its empty context has no level and no Boolean flag for PlayScreen.
		} finally {
			app.finish();
		}
	}

	/** Releases the key as the device's key event reaches the game, then renders a second. */
	static GameRunner key(GameRunner app, int keycode) {
		Gdx.input.getInputProcessor().keyUp(keycode);
		return app.seconds(1);
	}
}
