/*
 * Screen named "level": on show it adds the background, the top leaves and component 2 to the
 * static UI, and each frame it clears to a dark colour before the stage draws.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import sdk.extend.BaseScreen;
import sdk.extend.ScreenContext;

public class LevelScreen extends BaseScreen {
    public LevelScreen() {
        name = "level";
    }

    @Override
    public void show(ScreenContext prevScreenContext) {
        asset.img().region("bg").group(renderer.staticUIRoot, 0, 0, 1).build();
        asset.img().region("leaves_top").group(renderer.staticUIRoot, 0, 0, 3).build();

        renderer.addStaticUI(renderer.query(2), 0, 0, 1);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.09803922f, 0.08235294f, 0.16470589f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
    }
}
