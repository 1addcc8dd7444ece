/*
 * Main menu screen. It builds its buttons in init, replays an entry animation in enterStage, and
 * routes each button's click event by name through handleEvent. Each handled event either swaps
 * the current screen through a ScreenContext or shows an overlay looked up with context.query. The
 * play and coin buttons are kept in fields so that handleEvent and enterStage can rewrite their
 * labels after a locale or money change.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.composite.DailyGift;

import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;

import ui.UIServices;

public class MainMenu extends BasePopupScreen {
    /**
     * Kept so that a locale change can replace its label text from the reloaded bundle.
     */
    PressableButton playButton;
    /**
     * Kept so that its label can be refreshed from session.profile.money on entry and on
     * update_money.
     */
    PressableButton coinButton;

    public MainMenu(GameStage stage, AssetLoader assets, Session s) {
        super(stage, assets, s);
    }

    @Override
    public void enterStage(Group com) {
        // With a null group the whole entry sequence is skipped, including the effect clear and
        // the coin refresh.
        if (com == null) return;
        // Root starts invisible at 1.5x scale; the fade and scale actions added next run together,
        // so over 0.3 s it shrinks to 1x while fading in.
        root.getColor().a = 0;
        root.setScale(1.5f);
        root.addAction(Actions.fadeIn(0.3f));
        root.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.linear));
        context.clearEffect();
        // Money may have changed on another screen, so the coin label is reformatted on every
        // entry.
        coinButton.setText(UIServices.currency(session.profile.money));
    }

    @Override
    public void init(LogicGroup com) {
        super.init(com);
        // Sizing the group to the context and centring its origin makes any scaling of it pivot on
        // the middle of the screen.
        com.setSize(context.getWidth(), context.getHeight());
        com.setOrigin(Align.center);

        services.img().region("logo").group(com, 0, 194, Align.center | Align.top).click(this, "test", 0, null).build();

        // Clicking sends event play_level with param 0 back to this screen's handleEvent.
        playButton = (PressableButton) services.jkBtn().bg("com_btn_green").bgd("com_btn_green")
                .lbl(bundle.get("play"), 1).lblPos(0, 0, Align.center)
                .click(this, "play_level", 0, 0)
                .group(root, 0, 396, Align.center | Align.bottom).build();

        // The daily and spin buttons sit 45 units in from the left and right edges, vertically
        // centred.
        services.jkBtn().bg("menu_daily_btn").bgd("menu_daily_btn")
                .click(this, "daily", 0, 0)
                .group(root, 45, 0, Align.center | Align.left).build();

        services.jkBtn().bg("menu_spin_btn").bgd("menu_spin_btn")
                .click(this, "wheel", 0, 0)
                .group(root, 45, 0, Align.center | Align.right).build();

        services.jkBtn().bg("btn_lang").bgd("btn_lang")
                .click(this, "lang_setting", 0, 0)
                .group(root, 0, 290, Align.center | Align.bottom).build();

        services.jkBtn().bg("wel_setting").bgd("wel_setting")
                .click(this, "setting", 0, null)
                .group(root, 183, 290, Align.bottomLeft).build();

        services.jkBtn().bg("btn_more_game").bgd("btn_more_game")
                .click(this, "more_games", 0, null)
                .group(root, 183, 290, Align.bottomRight).build();

        // The coin frame is anchored at the top-right, and its label starts from the current money
        // formatted by UIServices.currency.
        coinButton = (PressableButton) services.jkBtn().bg("com_frame_coin").bgd("com_frame_coin")
                .lbl(services.lbl().font("primary_font").text(UIServices.currency(session.profile.money)).build())
                .lblPos(10, 3, Align.center)
                .click(this, "show_ads", 0, null)
                .group(root, 17, 22, Align.topRight).idx(1).build();
    }

    @Override
    public String handleEvent(Actor act, String event, int param, Object object) {
        // Events are matched by exact string, and every branch returns an empty string.
        if (event.equals("play_classic")) {
            services.playSound("common_button");
            // Classic play starts directly at the session's current level, whereas adventure and
            // level go through the level screen.
            ScreenContext c = ScreenContext.inst("play", "", session.level.curLevel, 0, true);
            context.curScreen.changeScreen(c, "play");
            return "";
        }
        if (event.equals("play_adventure")) {
            services.playSound("common_button");
            ScreenContext c = ScreenContext.inst("level", "", 0, 0, null);
            context.curScreen.changeScreen(c, "level");
            return "";
        }
        if (event.equals("play_level")) {
            services.playSound("common_button");
            ScreenContext c = ScreenContext.inst("level", "", 0, 0, null);
            context.curScreen.changeScreen(c, "level");
            return "";
        }
        if (event.equals("lang_setting")) {
            services.PlaySound("common_button");
            context.query(8).handleEvent(null, "show", 0, null);
            context.clearEffect();
            return "";
        }
        if (event.equals("daily")) {
            services.PlaySound("common_button");
            DailyGift d = session.dailyGift;
            int cur = d.dayGift;
            // Once today's gift is received, the popup is shown one day back; for example, dayGift
            // 3 with isReceiveGift true passes 2.
            if (d.isReceiveGift) {
                cur -= 1;
            }
            context.query(17).handleEvent(null, "show", cur, null);

            return "";
        }
        if (event.equals("wheel")) {

            ScreenContext c = ScreenContext.inst("welcome", "", 0, 0, null);
            context.curScreen.changeScreen(c, "wheel");
            services.PlaySound("common_button");

            return "";
        }
        if (event.equals("setting")) {
            context.query(18).handleEvent(null, "show", 3, null);
            services.PlaySound("common_button");

            return "";
        }
        if (event.equals("more_games")) {
            context.query(15).handleEvent(null, "show", 3, null);
            services.PlaySound("common_button");

            return "";
        }
        if (event.equals("show_ads")) {
            context.query(11).handleEvent(null, "show", 0, null);
        }

        if (event.equals("locale_change")) {
            // Reloads the bundle for the newly selected locale key; only the play button's text is
            // refreshed from it here.
            bundle = services.getI18NBundle(session.setting.getI18nKey());
            playButton.setText(bundle.get("play"));
            return "";
        }

        if (event.equals("update_money")) {
            coinButton.setText(UIServices.currency(session.profile.money));
        }
        return "";
    }
}
