/*
 * Checks two GameStage behaviours on a game at the welcome screen. Actors added with addGame lie
 * below the static UI when hit-testing, and a blurred screenshot draws from the same texture as a
 * plain one. Both checks compare object identity, so they do not depend on any pixel contents.
 */
package sdk.extend;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stage's layers and its screenshots. */
@RunWith(RobolectricTestRunner.class)
public class GameStageTest {
	/** A game actor goes under the static UI, so a menu button over it still takes the touch. */
	@Test
	public void gameActorsStayUnderTheUI() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			GameStage stage = app.stage();
			Actor board = new Actor();
			// Covering the whole stage, the board would take any touch if it were drawn on top.
			board.setSize(stage.getWidth(), stage.getHeight());
			stage.addGame(board, 0, 0, Align.center);
			Actor button = find(stage.staticUIRoot, region("wel_setting"));
			Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
			// hit with touchable true returns the top-most touchable actor at the button's centre;
			// since that is not the board, the UI lies above it.
			assertNotSame(board, stage.hit(p.x, p.y, true));
		} finally {
			app.finish();
		}
	}

	/** A blurred screenshot shows the buffer that holds both blur passes, the one a plain shot shows. */
	@Test
	public void blurredShotShowsTheFinalPass() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			// assertSame compares the Texture objects behind the two shots, so both must draw from
			// one buffer.
			assertSame(texture(app.stage().takeScreenShot(false, false)), texture(app.stage().takeScreenShot(true, false)));
		} finally {
			app.finish();
		}
	}

	static Object texture(Image image) {
		// Unwraps the image's drawable, which must be a TextureRegionDrawable, down to its
		// region's texture.
		return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
	}
}
