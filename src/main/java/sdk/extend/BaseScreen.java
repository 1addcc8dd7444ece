/*
 * Base for screens that GameApp prepares before showing them. It injects the shared stage, asset
 * loader and session, then calls show(ctx). The no-argument show is final and empty, and render
 * and resize drive the injected stage.
 */
package sdk.extend;

import com.badlogic.gdx.ScreenAdapter;

import model.Session;
import sdk.utils.AssetLoader;

public abstract class BaseScreen extends ScreenAdapter {

	public String name;
	protected GameStage renderer;
	protected AssetLoader asset;
	protected Session session;
	
	public abstract void show(ScreenContext ctx);
	
	@Override
	public final void show() {}
	
	public void changeScreen(ScreenContext ctx, String key) {
		GameApp.setScreen(ctx, key);
	}
	
	@Override
	public void render(float delta) {
		renderer.act(delta);
		renderer.draw();
	}
	
	@Override
	public void resize(int width, int height) {
		renderer.getViewport().update(width, height);
	}
	
}
