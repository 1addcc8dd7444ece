/*
 * Pause popup with resume, replay and home buttons plus sound, music and vibration toggles bound
 * to session.setting. handleEvent dispatches on the event name. "show" shows a banner when
 * GameConfig allows it, layers the popup over a screenshot, and sends an effect string to
 * EffectManager. The buttons raise "resume_game", "restart_game" and "home", each of which queues
 * a "quit" on root that hides the banner and clears the popup; "home" also queues "home_screen"
 * after it. The toggles write checkbox state straight into session.setting, and "show" reads it
 * back.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.effects.EffectManager;

import app.layout.GameConfig;
import sdk.extend.ScreenContext;
import sdk.extend.GameStage;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.AssetLoader;

public class PausePopup extends BasePopup {

    Label pauseTitle;

    PressableButton resumeButton;
    PressableButton replayButton;
    PressableButton homeButton;

    /**
     * Each checkbox mirrors one flag in session.setting; its click handler writes back using the
     * checkbox passed as source.
     */
    CheckBox soundCheck;
    CheckBox musicCheck;
    CheckBox vibrateCheck;

    public PausePopup(GameStage ctx, AssetLoader resources,
                      Session data) {
        super(ctx, resources, data);
    }

    /* ================= EVENTS ================= */

    @Override
    public String handleEvent(Actor source, String name,
                              int commandId, Object commandObj) {

        if (name.equals("quit")) {
            // The banner is hidden before clearing, so every close path, including the "quit"
            // actions queued by the buttons, turns it off.
            services.platform.ShowBanner(false);
            context.clearPopup(0.06f);
        }

        if (name.equals("show")) {

            // The banner is shown only when GameConfig allows it, while "quit" hides it
            // unconditionally.
            if(GameConfig.shouldShowAdsBanner()){
                services.platform.ShowBanner(true);
            }

            Image screenshot =
                    context.takeScreenShot(true, true);

            context.addPopUp(screenshot, 0, 0,
                    Align.center);

            // The effect and animation run only when addPopUp returns true; the checkbox sync
            // below runs either way.
            if (context.addPopUp(root, 0, 0,
                    Align.center)) {

                // Fixed effect string sent to EffectManager on each successful show; "resume_game"
                // sends a different one.
                EffectManager.handleEffect("301,1,0,0");

                root.setScale(1.5f);
                root.addAction(Actions.fadeIn(0.1f));
                root.addAction(
                        Actions.scaleTo(1f, 1f, 0.1f,
                                Interpolation.linear)
                );
            }

            // Re-read on every show, so the toggles reflect session.setting even if it changed after
            // init.
            soundCheck.setChecked(session.setting.soundOn);
            musicCheck.setChecked(session.setting.musicOn);
            vibrateCheck.setChecked(session.setting.vibrateOn);
        }

        if (name.equals("home")) {
            services.PlaySound("common_button");

            // Both events are queued as actions on root rather than handled inline: "quit" with a
            // 0 argument first, then "home_screen" with 0.05.
            root.addAction(
                    ExtAction.event(this, 0, "quit", 0, 0)
            );

            root.addAction(
                    ExtAction.event(this, 0.05f,
                            "home_screen", 0, 0)
            );
        }

        if (name.equals("music_toggle")) {
            services.PlaySound("common_button");

            // source must be the CheckBox that raised the click, as registered in init; any other
            // actor fails the cast.
            session.setting.musicOn =
                    ((CheckBox) source).isChecked();

            // Called after musicOn has been stored, so it sees the new value.
            services.playBgMusic("bg_maintheme");
        }

        if (name.equals("sound_toggle")) {
            services.PlaySound("common_button");

            session.setting.soundOn =
                    ((CheckBox) source).isChecked();
        }

        if (name.equals("vibrate_toggle")) {
            services.PlaySound("common_button");

            session.setting.vibrateOn =
                    ((CheckBox) source).isChecked();
        }

        if (name.equals("home_screen")) {

            // Switches to the welcome screen; this is the event that "home" queues.
            context.curScreen.changeScreen(
                    ScreenContext.inst("play", "",
                            0, 0, null),
                    "welcome"
            );
        }

        if (name.equals("resume_game")) {
            services.PlaySound("common_button");

            // "quit" is queued on root while the effect string is sent immediately.
            root.addAction(
                    ExtAction.event(this, 0, "quit", 0, 0)
            );

            EffectManager.handleEffect("301,2,0,0");
        }

        if (name.equals("restart_game")) {
            services.PlaySound("common_button");

            // The effect is sent before "quit" is queued, the reverse of the order in
            // "resume_game".
            EffectManager.handleEffect("302,0,0,0");

            root.addAction(
                    ExtAction.event(this, 0, "quit", 0, 0)
            );
        }

        if (name.equals("locale_change")) {

            String key =
                    session.setting.getI18nKey();

            bundle = services.getI18NBundle(key);

            // setStyle is called again after the font is swapped, so the label picks up the new
            // font before the localized texts are reapplied.
            pauseTitle.getStyle().font =
                    services.getPrimaryFont();

            pauseTitle.setStyle(
                    pauseTitle.getStyle()
            );

            pauseTitle.setText(
                    bundle.get("pause")
            );

            resumeButton.setText(
                    bundle.get("resume")
            );

            replayButton.setText(
                    bundle.get("replay")
            );

            homeButton.setText(
                    bundle.get("home")
            );
        }

        return "";
    }

    /* ================= INIT ================= */

    @Override
    public void init(LogicGroup ctx) {
        super.init(ctx);

        // A 450x653 panel with a center origin, so the show animation scales around the middle.
        ctx.setSize(450, 653);
        ctx.setOrigin(Align.center);

        /* ================= BACKGROUND ================= */

        services.img()
                .nPatch("com_nine",
                        150, 150, 150, 150)
                .size(ctx.getWidth(),
                        ctx.getHeight())
                .group(ctx, 0, 0,
                        Align.bottom | Align.center)
                .build();

        /* ================= TITLE ================= */

        pauseTitle = services.lbl()
                .fontScale(1)
                .text(bundle.get("pause"))
                .group(ctx, 0,
                        ctx.getHeight() / 2 - 57,
                        Align.center)
                .build();

        /* ================= BUTTONS ================= */

        resumeButton = (PressableButton)
                services.jkBtn()
                        .bg("com_btn_green")
                        .bgd("com_btn_green")
                        .lbl(bundle.get("resume"), 0.7f)
                        .lblPos(0, 0, Align.center)
                        .click(this, "resume_game", 0, null)
                        .group(ctx, 0, 264, Align.bottom | Align.center)
                        .build();

        // The three buttons stack at y 264, 158 and 52 from the bottom, 106 apart; each click
        // raises the matching event handled above.
        replayButton = (PressableButton)
                services.jkBtn()
                        .bg("com_btn_green")
                        .bgd("com_btn_green")
                        .lbl(bundle.get("replay"), 0.7f)
                        .lblPos(0, 0, Align.center)
                        .click(this, "restart_game", 0, null)
                        .group(ctx, 0, 158, Align.bottom | Align.center)
                        .build();

        homeButton = (PressableButton)
                services.jkBtn()
                        .bg("com_btn_red")
                        .bgd("com_btn_red")
                        .lbl(bundle.get("home"), 0.7f)
                        .lblPos(0, 0, Align.center)
                        .click(this, "home", 0, null)
                        .group(ctx, 0, 52, Align.bottom | Align.center)
                        .build();

        /* ================= SOUND SETTINGS ================= */

        soundCheck =
                services.chkBtn()
                        .isCheck(session.setting.soundOn)
                        .dCheckboxOn("sound_on")
                        .dCheckboxOff("sound_off")
                        .click(this, "sound_toggle", 0, null)
                        .group(ctx, 53, 403,
                                Align.bottomLeft)
                        .build();

        // The toggles sit in one row at y 403 and x 53, 176 and 300, and start from the
        // session.setting values.
        musicCheck =
                services.chkBtn()
                        .isCheck(session.setting.musicOn)
                        .dCheckboxOn("music_on")
                        .dCheckboxOff("music_off")
                        .click(this, "music_toggle", 0, null)
                        .group(ctx, 176, 403,
                                Align.bottomLeft)
                        .build();

        vibrateCheck =
                services.chkBtn()
                        .isCheck(session.setting.vibrateOn)
                        .dCheckboxOn("vibrate_on")
                        .dCheckboxOff("vibrate_off")
                        .click(this, "vibrate_toggle", 0, null)
                        .group(ctx, 300, 403,
                                Align.bottomLeft)
                        .build();
    }

    @Override
    public void enterStage(Group stage) {
        // nothing
    }
}
