/*
 * Runs the game to its welcome screen and drives the AssetLoader's builders. It checks a solid
 * image's uploaded pixel, two scroll panes built one after the other, a culling rectangle across
 * builds, and a vertical progress bar growing at once and animated. uploadedPixel swaps Gdx.gl for
 * a proxy that records what glTexImage2D uploads and forwards every call. It restores the original
 * GL even if the build throws.
 */
package sdk.utils.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import jk.bubbleshooter.GameRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;
import sdk.utils.AssetLoader;
import sdk.utils.component.view.VerticalProgress;

/** The shared builders as the screens use them, through the asset loader. */
@RunWith(RobolectricTestRunner.class)
public class BuildersTest {
	@Test
	public void buildersApplyTheirSettingsAndStartClean() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			AssetLoader asset = GameApp.asset();
			// A solid image carries the colour and alpha asked for.
			assertEquals(Color.rgba8888(1f, 1f, 1f, 0.8f), uploadedPixel(() -> asset.img().solid("FFFFFF", 0.8f).size(100, 100).build()));

			// A second scroll pane takes nothing from the first.
			asset.sp().table(new Table()).bg("item_fr").disableScroll(true, false).build();
			// This pane is built without bg or disableScroll, so any background or disabled
			// scrolling it shows must have come over from the first builder.
			ScrollPane second = (ScrollPane) asset.sp().table(new Table()).build();
			assertNull(second.getStyle().background);
			assertFalse(second.isScrollingDisabledX());

			// A new build leaves the rectangle a caller passed to culling as it was.
			Rectangle area = new Rectangle(0, 0, 720, 400);
			asset.progV().culling(area);
			// A fresh progV() is where a builder reused across calls would reset its state; area
			// must come through it unchanged.
			asset.progV();
			assertEquals(new Rectangle(0, 0, 720, 400), area);

			// The mirrored vertical bar stays inside its own bounds when it grows, at once or animated.
			VerticalProgress ring = asset.progV().frame("item_fr").progress("item_fr_full").build();
			// The bar is taken to be the ring's second child.
			Actor bar = ring.getChildren().get(1);
			// One second of act runs before the percent changes, so anything the build queued has
			// played out first.
			ring.act(1f);
			ring.setPercent(50, false);
			// With the bar mirrored, its local top edge (0, height) lands back on bar.getY() in
			// the ring. A gap beyond 0.01 means the bar reaches outside its own bounds.
			assertEquals(bar.getY(), bar.localToParentCoordinates(new Vector2(0, bar.getHeight())).y, 0.01f);
			ring.setPercent(100, true);
			// This advances the animated setPercent by one second before the same check runs.
			ring.act(1f);
			assertEquals(bar.getY(), bar.localToParentCoordinates(new Vector2(0, bar.getHeight())).y, 0.01f);
		} finally {
			app.finish();
		}
	}

	/** The first pixel, as RGBA8888, of the last texture the build uploads to the GPU. */
	static int uploadedPixel(Runnable build) {
		// The real GL is held so the proxy can forward to it and finally can put it back.
		GL20 gl = Gdx.gl;
		int[] pixel = new int[1];
		// Index 8 of glTexImage2D's arguments is the pixel buffer. getInt(0) reads its first int
		// at an absolute index without moving the buffer's position. A later upload overwrites
		// pixel[0], so the last one wins.
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			if (m.getName().equals("glTexImage2D")) pixel[0] = ((ByteBuffer) a[8]).getInt(0);
			return m.invoke(gl, a);
		});
		try {
			build.run();
		} finally {
			// Restored in finally so a throwing build cannot leave the recording proxy in place
			// for later tests.
			Gdx.gl = gl;
		}
		// Stays 0 if the build made no glTexImage2D call.
		return pixel[0];
	}
}
