package jk.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;

/** The start: the activity launches, the splash loads the assets, and the welcome screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launchesToTheWelcomeScreen() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			assertEquals("welc", app.stage().curScreen.name);
			assertNotNull(app.stage().query(1));
			System.out.println("Reached screen " + app.stage().curScreen.name + " with " + GameApp.session().profile.money + " coins");
		} finally {
			app.finish();
		}
	}
}
