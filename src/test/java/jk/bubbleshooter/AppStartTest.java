/*
 * Launches the game through GameRunner and renders one frame at a time until the welcome screen
 * "welc" is current, reading the splash's HorizontalProgress percent on each frame. It then checks
 * that the bar only rose, starting below 1 and ending above 90. It also checks that the stage uses
 * GameApp's asset object, that component 1 is on the stage, and that exactly one MediaPlayer was
 * created and is playing on loop.
 */
package jk.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import sdk.extend.GameApp;
import sdk.utils.component.view.HorizontalProgress;

/**
 * The start: the activity launches, the splash's bar fills while the assets load, then the welcome
 * screen shows the main menu and the theme music (music/ holds only bg_maintheme) plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launchesToTheWelcomeScreen() throws InterruptedException {
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is collected, so the final check can require
		// exactly one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameRunner app = new GameRunner();
		try {
			List<Float> percents = new ArrayList<>();
			long end = System.currentTimeMillis() + 120_000;
			// Assets load on their own thread, so real time must pass between frames. The 120 s
			// wall-clock limit ends the loop if the welcome screen never comes, and the assertions
			// after it then fail.
			while (!app.on("welc") && System.currentTimeMillis() < end) {
				Actor bar = GameRunner.find(app.stage().staticUIRoot, a -> a instanceof HorizontalProgress);
				if (bar != null) percents.add(((HorizontalProgress) bar).getPercent());
				app.frames(1);
				Thread.sleep(1);
			}
			float last = percents.get(percents.size() - 1);
			System.out.println("Splash bar filled to " + last + "% over " + percents.size() + " frames");
			// A first sample under 1 and a last one over 90 show that the bar filled while loading
			// ran, rather than being full before the first frame.
			assertTrue(percents.get(0) < 1 && last > 90);
			// Each sample must be at least the one before, so the bar never moves back.
			for (int i = 1; i < percents.size(); i++) assertTrue(percents.get(i) >= percents.get(i - 1));

			assertEquals("welc", app.stage().curScreen.name);
			assertSame(GameApp.asset(), app.stage().asset);
			assertTrue(app.stage().query(1).getStage() != null);
			assertTrue(players.size() == 1 && players.get(0).isPlaying() && players.get(0).isLooping());
			System.out.println("Reached screen " + app.stage().curScreen.name + " with the main menu, music playing, "
					+ GameApp.session().profile.money + " coins");
		} finally {
			// finish clears libGDX's static globals, so it runs even when an assertion fails;
			// otherwise the next test would inherit them.
			app.finish();
		}
	}
}
