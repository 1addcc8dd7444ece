/*
 * Test harness that launches AndroidLauncher under Robolectric, gives its AndroidGraphics the GL
 * from StandInGL, and then renders frames only when asked, advancing Robolectric's main looper by
 * 1/60 s after each one. Tests construct it or call toWelcome, then drive it with frames, seconds,
 * tap and find. They must call finish at the end, which takes the activity through destroy and
 * clears the Gdx statics. All stage access goes through GameApp.renderer(), so every query sees
 * the stage that is current at that moment.
 */
package jk.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.time.Duration;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import gpu.StandInGL;
import sdk.extend.GameApp;
import sdk.extend.GameStage;

/**
 * Starts the app as the device would: AndroidLauncher launched, its GL surface created on the GPU
 * stand-in, then frames rendered on demand. Touches go through the stage as a player's would.
 */
public class GameRunner {
	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	final AndroidGraphics graphics;
	/**
	 * The same GL object is passed to both surface callbacks and to every draw call.
	 */
	final GL10 gl = StandInGL.create();

	public GameRunner() {
		// Robolectric's MediaPlayer plays only sources it has media info for. The theme lasts an hour:
		// the shadow's looping doubles its completion events on every pass.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// setup runs the activity's lifecycle through resume, so the game has started before any
		// surface exists.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// The surface callbacks are called by hand in the order a GL view uses: created, then
		// changed to the view's laid-out size, before any onDrawFrame.
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, graphics.getView().getWidth(), graphics.getView().getHeight());
	}

	/** Starts the app and renders until the welcome screen shows (assets load on their own thread). */
	public static GameRunner toWelcome() throws InterruptedException {
		GameRunner runner = new GameRunner();
		long end = System.currentTimeMillis() + 120_000;
		// Same wall-clock limit as the splash wait; the caller gets the runner back even if the
		// welcome screen never came.
		while (!runner.on("welc") && System.currentTimeMillis() < end) {
			runner.frames(1);
			Thread.sleep(1);
		}
		return runner;
	}

	public boolean on(String screenName) {
		// False while no screen is set.
		return stage().curScreen != null && screenName.equals(stage().curScreen.name);
	}

	public GameRunner frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each pass renders once, then advances the looper so that main-thread tasks queued
			// during the frame run before the next one.
			graphics.onDrawFrame(gl);
			// The clock libGDX reads its frame delta from is Robolectric's: each frame takes 1/60 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1_000_000_000L / 60));
		}
		return this;
	}

	/** Renders frames for about the given seconds of game time. */
	public GameRunner seconds(float s) {
		// Rounds down and adds one frame: 0.1 s gives (int) 6 + 1 = 7 frames, and 1 s gives 61.
		return frames((int) (s * 60) + 1);
	}

	public GameStage stage() {
		return GameApp.renderer();
	}

	/** Touches down and up at the centre of the actor, then lets the stage act. */
	public GameRunner tap(Actor actor) {
		// The centre in the actor's own space is mapped to stage coordinates, so the parents'
		// offsets and any scaling are included.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return tapAt(p.x, p.y);
	}

	public GameRunner tapAt(float stageX, float stageY) {
		// touchDown and touchUp take screen pixels with y measured from the top, so the stage
		// point is converted first; pointer 0 and button 0 stand for a single finger.
		Vector2 s = stage().stageToScreenCoordinates(new Vector2(stageX, stageY));
		stage().touchDown((int) s.x, (int) s.y, 0, 0);
		stage().touchUp((int) s.x, (int) s.y, 0, 0);
		// Two frames let the stage act on the click before the caller goes on.
		return frames(2);
	}

	/** The top-most visible actor under the group (last drawn first) that passes the test. */
	public static Actor find(Group g, Predicate<Actor> p) {
		// Walks children from last to first because the last one added is drawn on top. A hidden
		// actor is skipped together with its whole subtree, and a matching parent is returned
		// before its children are searched.
		for (int i = g.getChildren().size - 1; i >= 0; i--) {
			Actor a = g.getChildren().get(i);
			if (!a.isVisible()) continue;
			if (p.test(a)) return a;
			Actor f = a instanceof Group ? find((Group) a, p) : null;
			if (f != null) return f;
		}
		return null;
	}

	/** An image drawn with the atlas region of that name. */
	public static Predicate<Actor> region(String name) {
		// The region is looked up once, when the predicate is made, and compared by identity. Only
		// images drawing that exact region object match.
		Object r = GameApp.asset().tg(name);
		return a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == r;
	}

	/** Ends the app as the device would, and clears libGDX's globals for the next test. */
	public void finish() {
		activity.finish();
		// Runs the remaining lifecycle steps in the order the platform would, ending in destroy.
		controller.pause().stop().destroy();
		// The Gdx fields are static; nulling them keeps a later test in the same JVM from reaching
		// this run's app, graphics or input.
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.audio = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.net = null;
		Gdx.gl = null;
		Gdx.gl20 = null;
		Gdx.gl30 = null;
	}
}
