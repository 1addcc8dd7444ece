/*
 * Main menu screen: on first show it registers the menu and its popups as renderer components 1,
 * 8, 11 and 14 to 18. Every show then routes effects, adds the background and the menu, and queues
 * the daily gift popup half a second later when today's gift is unclaimed. resume starts a new
 * gift day when at least a day has passed since the player was last online, records the current
 * time, and queues the same popup again, logging and reporting any failure instead of throwing.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects.EffectRouter;
import app.layout.GameConfig;
import app.screen.AdsRewardPopup;
import app.screen.DailyGiftPopup;
import app.screen.GameOverPopup;
import app.screen.LanguagePopup;
import app.screen.MainMenu;
import app.screen.OtherGamesPopup;
import app.screen.SettingsPopup;
import app.screen.WheelRewardPopup;
import app.wheel.AppDownloadPanel;

import model.effects.EffectManager;

import sdk.extend.BaseScreen;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;
import sdk.utils.DateUtils;
import sdk.utils.component.LogicGroup;

import ui.UIServices;

public class WelcomeScreen extends BaseScreen {
    public WelcomeScreen() {
        name = "welc";
    }

    /**
     * Guards addComponents and the AppDownloadPanel insertion so they run only once per instance.
     */
    public boolean componentsAdded = false;
    private void addComponents(){
        renderer.addComponent(1, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new MainMenu(renderer, asset, session)));
        renderer.addComponent(8, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new LanguagePopup(renderer, asset, session)));
        renderer.addComponent(11, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new AdsRewardPopup(renderer, asset, session)));
        renderer.addComponent(14, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new GameOverPopup(renderer, asset, session)));
        renderer.addComponent(15, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new OtherGamesPopup(renderer, asset, session)));
        renderer.addComponent(16, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new WheelRewardPopup(renderer, asset, session)));
        renderer.addComponent(17, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new DailyGiftPopup(renderer, asset, session)));
        renderer.addComponent(18, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new SettingsPopup(renderer, asset, session)));
    }

    @Override
    public void show(ScreenContext prevScreenContext) {
        if (!componentsAdded){
            addComponents();
            // The other-games popup, component 15, gets its AppDownloadPanel at child index 3 once.
            renderer.query(15).addActorAt(3,new AppDownloadPanel(false));
            componentsAdded = true;
        }


        // The effect handlers are replaced with fresh instances on every show.
        EffectManager.inst().setBackendHandler(new EffectRouter());
        EffectManager.inst().setFrontEndHandler(new UIServices(asset, renderer));
        asset.img().region("bg").group(renderer.staticUIRoot, 0, 0, 1).build();
        renderer.addStaticUI(renderer.query(1), 0,0,5);

        // Component 17 is shown with the day's gift as its argument.
        if (!session.dailyGift.isReceiveGift) renderer.addAction(Actions.delay(.5f, Actions.run(() -> renderer.query(17).handleEvent(null, "show",session.dailyGift.dayGift,null))));
        // The banner is turned on here only when the config allows it; this screen never hides it.
        if(GameConfig.shouldShowAdsBanner()) {
            asset.platform.ShowBanner(true);
        }

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.09803922f, 0.08235294f, 0.16470589f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
    }

    @Override
    public void resume(){
        super.resume();
        long now = System.currentTimeMillis();
        // newDay runs before the gift check below, so the first resume on a new day can show the
        // popup.
        if(DateUtils.dayDiff(now, session.profile.lastOnline) > 0){
            session.dailyGift.newDay();
        }
        // lastOnline is updated after the comparison, so the next resume measures from now.
        session.profile.lastOnline = now;

        if (!session.dailyGift.isReceiveGift) {
            renderer.addAction(Actions.delay(.5f, Actions.run(()->{
                // Errors while showing the popup are logged and sent as a custom event named after
                // the message, rather than propagating out of the action.
                try {
                    renderer.query(17).handleEvent(null, "show",session.dailyGift.dayGift,null);
                } catch (Exception e) {
                    Gdx.app.log("err",e.getMessage());
                    GameApp.platform().TrackCustomEvent("CheckDailyGift_"+ e.getMessage());
                }
            })));
        }
    }
}
