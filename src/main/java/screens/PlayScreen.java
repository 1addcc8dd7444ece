/*
 * Gameplay screen: on first show it registers the header bar, the item panel and the victory,
 * pause and revive popups as renderer components 4, 5, 6, 7 and 9, and keeps the level-complete
 * popup as mainComponent. Every show adds the background, a 40% white overlay and those components
 * to the static UI, picks the level, starts it through PlayController and hides the banner ad.
 * Each frame clears the screen, draws the stage, then advances PlayController.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.play.PlayController;
import app.render.GameState;
import app.screen.GameHeaderBar;
import app.screen.ItemPanel;
import app.screen.LevelCompletePopup;
import app.screen.PausePopup;
import app.screen.RevivePopup;
import app.screen.VictoryPopup;

import sdk.extend.BaseScreen;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;
import sdk.utils.component.LogicGroup;

public class PlayScreen extends BaseScreen {

    public LogicGroup mainComponent;

    public PlayScreen() {
        name = "play";
    }

    Label fpsLabel;

    @Override
    public void show(ScreenContext prevScreenContext) {
        // Components are created once per screen instance; later shows reuse them.
        if (!built) {
            addComponents();
            built = true;
        }
        GameApp.asset().img().region("bg").group(renderer.staticUIRoot, 0, 0, 1).build();
        GameApp.asset().img().solid("#FFFFFF", 0.4f).size(GameApp.getWorldWidth(), GameApp.getWorldHeight()).group(renderer.staticUIRoot, 0, 0, 1).build();
        renderer.addStaticUI(mainComponent, 0, 0, 1);

        renderer.staticUIRoot.index(15, mainComponent);
        renderer.addStaticUI(renderer.query(4), 0, 0, 3);
        renderer.addStaticUI(renderer.query(5), 0, 10, 5);
        // The level must be set before init and startLevel run. A context with no level (0) plays
        // the player's current level; no flag (null) means no +5 booster.
        GameState.currentLevel = prevScreenContext.intParam > 0 ? prevScreenContext.intParam : session.level.curLevel;
        // init receives mainComponent before startLevel runs; prevScreenContext must be non-null
        // because its parameters are read here.
        PlayController.getInstance().init(mainComponent);
        PlayController.getInstance().startLevel(Boolean.TRUE.equals(prevScreenContext.objParams));

        //debug
        fpsLabel = GameApp.asset().lbl().group(renderer.staticUIRoot, 0, 0, 3).visible(false).build();

        GameApp.platform().ShowBanner(false);
    }

    private void addComponents() {
        renderer.addComponent(4, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new GameHeaderBar(renderer, asset, session)));
        renderer.addComponent(5, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new ItemPanel(renderer, asset, session)));

        renderer.addComponent(6, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new VictoryPopup(renderer, asset, session)));

        renderer.addComponent(7, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new PausePopup(renderer, asset, session)));
        renderer.addComponent(9, new LogicGroup(renderer.getWidth(), renderer.getHeight(),new RevivePopup(renderer, asset, session)));

        mainComponent = new LogicGroup(renderer.getWidth(), renderer.getHeight(), new LevelCompletePopup(renderer, asset, session));
    }

    public boolean built = false;



    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.09803922f, 0.08235294f, 0.16470589f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
        // The controller updates after the stage has drawn, so its changes appear on the next
        // frame.
        PlayController.getInstance().update(delta);
        if (fpsLabel != null) fpsLabel.setText("FPS: " + Gdx.graphics.getFramesPerSecond());
    }

}
