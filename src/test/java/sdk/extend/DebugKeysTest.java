/*
 * Sends key-up events for number keys straight to Gdx.input's input processor on a running game,
 * then renders a second of frames so the switch completes. Keys 2, 3, 4, 5 and 1 give the level,
 * play, AimOverlay, wheel and welcome screens, and key 9 attaches the language popup, component 8.
 * Each call returns the runner, so the screen can be checked on the same line.
 */
package sdk.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import app.render.GameState;
import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screens.AimOverlay;

/** Number keys switch screens, key 9 opens the language popup. */
@RunWith(RobolectricTestRunner.class)
public class DebugKeysTest {
	@Test
	public void numberKeysSwitchScreens() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			assertTrue(key(app, Keys.NUM_2).on("level"));
			// Set before key 3 so the play screen it opens starts level 3.
			GameApp.session().level.curLevel = 3;
			assertTrue(key(app, Keys.NUM_3).on("play"));
			assertEquals(3, GameState.currentLevel); // the empty context plays the player's current level
			assertTrue(key(app, Keys.NUM_4).stage().curScreen instanceof AimOverlay);
			assertTrue(key(app, Keys.NUM_5).on("wheel"));
			assertNotNull(key(app, Keys.NUM_9).stage().query(8).getStage()); // no other popup open here
			assertTrue(key(app, Keys.NUM_1).on("welc"));
		} finally {
			app.finish();
		}
	}

	/** Releases the key as the device's key event reaches the game, then renders a second. */
	static GameRunner key(GameRunner app, int keycode) {
		// The call goes to whichever processor is installed at that moment, so the screen
		// currently showing handles the key.
		Gdx.input.getInputProcessor().keyUp(keycode);
		return app.seconds(1);
	}
}
