/*
 * Starts the game, then checks GUtils.createTextSprite on the primary font. The count of managed
 * shader programs must be the same after the call. Every glyph corner the font cache holds must
 * have its y within the measured height of "HELLO", with one unit of slack each way. finish sits
 * in finally, so a failed assertion still shuts the game down.
 */
package sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;

/** Text drawn into a texture of its own size. */
@RunWith(RobolectricTestRunner.class)
public class GUtilsTest {
	@Test
	public void textSpriteDrawsInsideItsBufferAndFreesItsBatch() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			BitmapFont font = GameApp.asset().getPrimaryFont();
			float height = new GlyphLayout(font, "HELLO").height;
			// This is counted before the sprite is made, so a shader program the call creates and
			// leaves undisposed shows up as a higher count afterwards.
			int shaders = ShaderProgram.getNumManagedShaderPrograms();
			GUtils.createTextSprite(font, "HELLO");
			assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
			// The glyph quads the font drew: x, y, colour, u, v for each corner.
			float[] v = font.getCache().getVertices(0);
			// Each corner takes five floats, so starting at index 1 and stepping by 5 reads the y
			// of every corner in turn.
			for (int i = 1; i < font.getCache().getVertexCount(0); i += 5)
				assertTrue(v[i] + " outside 0.." + height, v[i] >= -1 && v[i] <= height + 1);
		} finally {
			app.finish();
		}
	}
}
