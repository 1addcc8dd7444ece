/*
 * Switches a running game to the "test" screen, an AimOverlay, and renders one frame so the switch
 * takes effect before curScreen is read. It then compares the projection matrix of the overlay's
 * shapes with the stage camera's combined matrix, element by element and with zero tolerance.
 */
package screens;

import static org.junit.Assert.assertArrayEquals;

import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;
import sdk.extend.ScreenContext;

/** The aim overlay (the "test" screen) draws its arrow in the stage's coordinates, where it reads the pointer. */
@RunWith(RobolectricTestRunner.class)
public class AimOverlayTest {
	@Test
	public void arrowIsDrawnWithTheStageProjection() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			GameApp.setScreen(ScreenContext.inst(), "test");
			AimOverlay aim = (AimOverlay) app.frames(1).stage().curScreen;
			// The stage's world is not the window's pixels: the window's projection would draw the arrow elsewhere.
			assertArrayEquals(app.stage().getCamera().combined.val, aim.shapes.getProjectionMatrix().val, 0);
		} finally {
			app.finish();
		}
	}
}
