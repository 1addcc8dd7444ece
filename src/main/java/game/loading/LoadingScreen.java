/*
 * Shows a splash with a progress bar while assets load, then sets up the game once loading
 * finishes. preLoadingAssets registers the level hook and builds the splash, and loadingProgress
 * moves the bar. finishLoading clamps the saved star count, starts the background music, registers
 * the screens and overlay components, and shows the welcome screen.
 */
package game.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.screen.LevelStartPopup;
import app.screen.LevelSelectScreen;

import screens.AimOverlay;
import screens.LevelScreen;
import screens.PlayScreen;
import screens.WelcomeScreen;
import screens.WheelScreen;

import game.model.LevelModel;

import java.util.List;

import sdk.extend.ScreenContext;
import sdk.extend.GameApp;
import sdk.extend.protocols.IPlat;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.HorizontalProgress;
import sdk.utils.keys.KeyHolder;

public class LoadingScreen extends GameApp {
    HorizontalProgress progressBar;
    public LoadingScreen(IPlat platform, float width, float height, float baseWidth, float baseHeight, String screenArea, boolean passModeTouch) {
        super(platform, width, height, baseWidth, baseHeight, screenArea, passModeTouch);
    }

    @Override
    protected void loadingProgress(float progress) {
        // Progress is scaled by 100, so a progress of 0.42 sets the bar to 42 percent.
        progressBar.setPercent(progress * 100.0f,false);
    }

    @Override
    protected void finishLoading() {
        // The star cap comes from the platform config value "star_gift", with 30 as the default.
        // Saved accStars is then clamped between 0 and that cap, so with the default cap -5
        // becomes 0 and 45 becomes 30.
        session().level.maxStar = asset().platform.GetConfigIntValue("star_gift", 30);
        int accStarCnt = Math.max(session().level.accStars, 0);
        int rewardStarCnt = Math.min(accStarCnt, session().level.maxStar);
        session().level.accStars = rewardStarCnt;
        asset().playBgMusic("bg_maintheme");
        // Each screen is registered with a fixed id from 8 to 12 and a name, and setScreen then
        // selects the one named "welcome".
        addScreen(8,"welcome",new WelcomeScreen());
        addScreen(9,"level",new LevelScreen());
        addScreen(10,"play", new PlayScreen());
        addScreen(11,"test", new AimOverlay());
        addScreen(12,"wheel",new WheelScreen());
        setScreen(ScreenContext.inst(),"welcome");

        // Kept in a local variable because the action added below polls this level-select logic.
        LogicGroup logic = new LogicGroup(renderer.getWidth(),renderer.getHeight(),new LevelSelectScreen(renderer,asset(),session()));
        renderer.addComponent(2,logic);
        renderer.addComponent(3,new LogicGroup(renderer.getWidth(),renderer.getHeight(),new LevelStartPopup(renderer,asset(),session())));

        // The action keeps sending "roll" to the level-select logic until the reply is "done". At
        // that point act returns true, which in scene2d marks the action complete.
        renderer.addAction(new Action(){
            @Override
            public boolean act(float delta) {
            return logic.handleEvent(null,"roll",0,null).equals("done");
            }
        });
    }

    @Override
    protected void preLoadingAssets() {
        asset().addHook(LevelModel.class,new LevelLoaderHook());
        // Splash textures are created directly rather than through the asset manager, so they
        // exist before queued loading completes, and linear filtering smooths them when scaled.
        Texture bgTx=new Texture(Gdx.files.internal("loading/bg.png"));
        bgTx.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Image bgImg=new Image(bgTx);
        renderer.addStaticUI(bgImg,0,0,Align.center);

        Texture logoTx=new Texture(Gdx.files.internal("loading/logo.png"));
        logoTx.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Image logoImg=new Image(logoTx);
        // Offsets are relative to centre alignment: the logo is raised by 28 plus half its own
        // height, and the bar below is lowered by 39.
        renderer.addStaticUI(logoImg,0,28+logoImg.getHeight()/2,Align.center);

        Texture prgBg=new Texture(Gdx.files.internal("loading/bar_1.png"));
        prgBg.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Texture prgFg=new Texture(Gdx.files.internal("loading/bar_2.png"));
        prgFg.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        progressBar=new HorizontalProgress(new TextureRegion(prgBg),new TextureRegion(prgFg),5,10);
        renderer.addStaticUI(progressBar,0, -39,Align.center);
    }

    @Override
    protected void prepareFTSpec(List<KeyHolder> keys) {

    }
}
