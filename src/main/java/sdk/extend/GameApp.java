/*
 * Game base class that owns the camera, extending viewport, shared stage, saved session, asset
 * loader and input chain, and exposes them through static accessors. create builds these objects
 * in order, loads the session and queues assets. While assets load, render pumps the loader and
 * calls finishLoading once when it is done. Screens are registered by name, can be bound to a key
 * code, and are switched through the static setScreen, which injects the shared objects into them.
 */
package sdk.extend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Session;
import model.impl.PersistentLoader;

import sdk.extend.protocols.IPlat;
import sdk.utils.AssetLoader;
import sdk.utils.DateUtils;
import sdk.utils.InputHandler;
import sdk.utils.keys.KeyHolder;

public abstract class GameApp extends Game {

	Session session;
	ExtendViewport viewport;
	OrthographicCamera cam;
	Map<String, BaseScreen> screens;
	/**
	 * Maps a key code to the name of the screen that releasing that key opens.
	 */
	IntMap<String> activeMap;
	
	IPlat platform;
	float maxW, maxH;
	float minW, minH;
	protected GameStage renderer;
	AssetLoader asset;
	PersistentLoader<Session> pLoader;
	String syncKey;
	boolean yDown;
	List<KeyHolder> ftSpecs;
	InputMultiplexer plexer;
	/**
	 * True until the asset loader reports completion; render uses it to run the loading path.
	 */
	boolean isLoading = true;
	
	public GameApp(IPlat platform, float minW, float minH, float maxW, float maxH, String syncKey, boolean yDown) {
		this.platform = platform;
		this.maxW = maxW;
		this.maxH = maxH;
		this.minW = minW;
		this.minH = minH;
		this.syncKey = syncKey;
		this.yDown = yDown;
		ftSpecs = new ArrayList<>();
	}
	
	public static void addScreen(String key, BaseScreen screen) {
		// Every static accessor casts the running application listener, so it only works when that
		// listener is a GameApp. The maps exist only after create has run.
		GameApp app = (GameApp) Gdx.app.getApplicationListener();
		app.screens.put(key, screen);
	}
	
	public static void addScreen(int triggerKey, String key, BaseScreen screen) {
		GameApp app = (GameApp) Gdx.app.getApplicationListener();
		app.screens.put(key, screen);
		// A second key bound to the same code replaces the earlier binding.
		app.activeMap.put(triggerKey, key);
	}
	
	public static AssetLoader asset() {
		return ((GameApp) Gdx.app.getApplicationListener()).asset;
	}
	
	public static BaseScreen getScreen(String key) {
		return ((GameApp) Gdx.app.getApplicationListener()).screens.get(key);
	}
	
	public static float getWorldHeight() {
		return renderer().getViewport().getWorldHeight();
	}
	
	public static float getWorldWidth() {
		return renderer().getViewport().getWorldWidth();
	}
	
	public static InputMultiplexer inputMultiplexer() {
		return ((GameApp) Gdx.app.getApplicationListener()).plexer;
	}
	
	public static IPlat platform() {
		return ((GameApp)Gdx.app.getApplicationListener()).platform;
	}
	
	public static GameStage renderer() {
		return ((GameApp) Gdx.app.getApplicationListener()).renderer;
	}
	
	public static Session session() {
		return ((GameApp) Gdx.app.getApplicationListener()).session;
	}
	
	public static void setScreen(ScreenContext ctx, String key) {
		final GameApp app = (GameApp) Gdx.app.getApplicationListener();
		final Screen prev = app.getScreen();
		// The shared stage is cleared before the old screen's hide, so hide no longer sees the old
		// actors.
		app.renderer.clear();
		if(prev != null) prev.hide();
		final BaseScreen next = app.screens.get(key);
		// Assigns Game's screen field directly instead of calling Game.setScreen, so the final
		// no-argument show is skipped and show(ctx) runs instead. An unknown key leaves no screen
		// active.
		app.screen = next;
		if(next != null) {
			next.renderer = app.renderer;
			next.asset = app.asset;
			next.session = app.session;
			// Shared objects are injected before show(ctx), because the screen's setup reads
			// renderer, asset and session.
			app.renderer.curScreen = next;
			//finish configuring
			next.show(ctx);
			//resize the viewport
			next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
	
	@Override
	public void create() {
		cam = new OrthographicCamera();
		cam.setToOrtho(yDown);
		viewport = new ExtendViewport(minW, minH, maxW, maxH, cam);
		this.renderer = new GameStage(viewport);
		viewport.apply();
		// The session is loaded before the stage, asset loader and daily check use it, falling
		// back to Session.ofDefault.
		pLoader = new PersistentLoader<>(1, syncKey, Session.ofDefault(), Session.class);
		session = pLoader.load();
		plexer = new InputMultiplexer();
		// InputMultiplexer passes each event in order until a processor returns true: InputHandler
		// first, then the key-to-screen listener, then the stage.
		plexer.addProcessor(new InputHandler());
		plexer.addProcessor(new InputAdapter(){
			@Override
			public boolean keyUp(int keycode) {
				String nextScr = activeMap.get(keycode);
				if(nextScr != null) {
					ScreenContext ctx = ScreenContext.inst();
					setScreen(ctx, nextScr);
				}
				//the 9 key sends "show" to layer 8
				if(keycode == Input.Keys.NUM_9)
					renderer.query(8).handleEvent(null, "show", 0, null);
				// InputAdapter returns false, so a key release still reaches the stage after a
				// screen switch.
				return super.keyUp(keycode);
			}});
		plexer.addProcessor(renderer);
		Gdx.input.setInputProcessor(plexer);
		// The BACK key is caught so the platform does not act on it.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// The stage and the asset loader receive the same session object, so changes made through
		// either one are saved by pLoader.sync.
		renderer.session = this.session;
		screens = new HashMap<>();
		activeMap = new IntMap<>();
		asset = new AssetLoader(platform, this.session);
		renderer.asset = this.asset;
		preLoadingAssets();
		asset.load(yDown);
		//check for new day
		long now = System.currentTimeMillis();
		// Compares against the last online time from the previous run before it is overwritten
		// below. A gap of one or more days triggers newDay once, however many days have passed.
		if(DateUtils.dayDiff(now, session.profile.lastOnline) > 0) {
			session.dailyGift.newDay();
		}
		session.profile.lastOnline = now;
	}
	
	@Override
	public void pause() {
		super.pause();
		// pause can come before create has set pLoader, so the null check avoids a crash.
		if(pLoader != null)
			pLoader.sync();
	}
	
	@Override
	public void render() {
		Gdx.gl.glClearColor(0.09803922f, 0.08235294f, 0.16470589f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(isLoading) {
			// update returns true once every queued asset has loaded; assets are then cached and
			// isLoading turns false, so finishLoading runs only once.
			if(asset.update()) {
				asset.cache();
				isLoading = false;
				finishLoading();
			} else {
				float dt = Gdx.graphics.getDeltaTime();
				float progress = asset.progress();
				loadingProgress(progress);
				renderer.act(dt);
				renderer.draw();
			}
		}
		// The current screen is rendered even during loading, after the loading frame has been
		// drawn.
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		renderer.getViewport().update(width, height);
		super.resize(width, height);
	}

	@Override
	public void setScreen(Screen screen) {
		// Clears the shared stage before Game hides the old screen and shows the new one, matching
		// the static setScreen.
		this.renderer.clear();
		super.setScreen(screen);
	}
	
	protected abstract void finishLoading();
	protected abstract void preLoadingAssets();
	protected abstract void loadingProgress(float progress);
	protected abstract void prepareFTSpec(List<KeyHolder> specs);
}
