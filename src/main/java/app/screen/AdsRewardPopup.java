/*
 * Builds a rewarded-video popup and drives it entirely through handleEvent, which dispatches on
 * the event type string. init lays out the panel once. "show" reads the reward amount from
 * platform config and layers the popup over a screenshot with a zoom-in animation. "play_ads"
 * requests a video and, when rewarded, applies the reward and chains "eff_result" and then "quit"
 * through root. "eff_result" flies coins from the popup to the money display of the current
 * screen. The rewardAmount field is shared between these handlers: "show" sets it, and the reward
 * effect and the amount label both read it, so "show" has to run before "play_ads" for the
 * configured value to apply.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameStage;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.AssetLoader;

import ui.UIServices;

/**
 * Uses root, context, services, session and bundle inherited from BasePopup; init has to run
 * before handleEvent, because the labels, button and coin image dereferenced there are created in
 * init.
 */
public class AdsRewardPopup extends BasePopup {

    Label noticeLabel;
    Label messageLabel;
    Label amountLabel;

    PressableButton watchButton;
    Image coinImage;

    /**
     * Coin reward for one watched video; set to 400 in init and replaced on every "show" by the
     * "money_ads" config value, with 400 passed as the default.
     */
    int rewardAmount;

    public AdsRewardPopup(GameStage ctx, AssetLoader resources,
                          Session data) {
        super(ctx, resources, data);
    }

    @Override
    public String handleEvent(Actor source, String type,
                              int id, Object commandObj) {

        /* ================= SHOW ================= */

        if (type.equals("show")) {

            // Re-read on each show, so a changed config value takes effect the next time the popup
            // opens; amountLabel below displays this same number.
            rewardAmount =
                    services.platform.GetConfigIntValue("money_ads", 400);

            // The screenshot is added before root, so root is layered above it as a frozen
            // backdrop.
            Image screenshot =
                    context.takeScreenShot(true, true);

            context.addPopUp(screenshot, 0, 0,
                    Align.center);

            // The animation and text updates run only when addPopUp returns true; if it returns
            // false, the screenshot has already been added but root is not shown.
            if (context.addPopUp(root, 0, 0,
                    Align.center)) {

                root.setVisible(true);
                // Starts at 1.5x and shrinks to 1x over 0.15 s while fading in; init set the
                // origin to the center, so the scaling stays centered on the panel.
                root.setScale(1.5f);

                root.addAction(
                        Actions.fadeIn(0.15f));
                root.addAction(
                        Actions.scaleTo(1f, 1f,
                                0.15f,
                                Interpolation.linear)
                );

                messageLabel.setText(
                        bundle.get("ads_msg"));
                // Concatenating with an empty string turns the int into text, e.g. 400 becomes
                // "400", replacing the "100" placeholder set in init.
                amountLabel.setText(
                        "" + rewardAmount);
            }
        }

        /* ================= CLOSE ================= */

        if (type.equals("quit")) {

            services.playSound("common_button");
            context.clearPopupNoDelay();
        }

        /* ================= WATCH ADS ================= */

        if (type.equals("play_ads")) {

            // Readiness is checked before showing, so the user gets a localized banner instead of
            // a failed request; the early return leaves the popup open so the user can try again.
            if (!services.platform.isVideoRewardReady()) {
                showBanner(
                        bundle.get("ads_not_avail"));
                return "";
            }

            // The callback receives whether the reward was earned; both branches end by sending
            // "quit" to root, and only the rewarded branch grants coins.
            services.platform.ShowVideoReward(
                    rewarded -> {

                        if (rewarded) {

                            // The effect string carries the current rewardAmount as its third
                            // comma-separated field, e.g. 400 gives "1,1,400,0"; the other fields
                            // are passed through unchanged.
                            EffectManager.handleEffect(
                                    session,
                                    "1,1," + rewardAmount + ",0"
                            );

                            // root is hidden before "eff_result" runs, so the coin flight is not
                            // drawn behind the panel.
                            root.setVisible(false);

                            root.handleEvent(null,
                                    "eff_result", 0, null);

                            root.handleEvent(null,
                                    "quit", 0, null);

                            // Tracked only on the rewarded branch, after the effect has been
                            // applied and the popup has been asked to close.
                            services.platform
                                    .TrackCustomEvent(
                                            "money_ads");

                        } else {

                            root.handleEvent(null,
                                    "quit", 0, null);
                        }
                    }
            );

            return "";
        }

        /* ================= EFFECT RESULT ================= */

        if (type.equals("eff_result")) {

            // Empties session.effectResult; nothing in this handler reads it afterwards.
            session.effectResult.clear();

            // The start point is coinImage's center converted to stage coordinates, so the flight
            // path does not depend on how the popup is nested.
            Vector2 startPos =
                    GameStage.absPos(
                            coinImage,
                            0, 0,
                            Align.center
                    );

            // Only the "play" and "welc" screens get an animation; on any other screen the reward
            // effect has still been applied, but no coins fly.
            if (context.curScreen.name.equals("play")) {

                // On the play screen, a temporary coin counter is built in staticUIRoot at (17,
                // 133) from the top-left to serve as the flight target; it removes itself 0.5 s
                // after the lambda below runs.
                PressableButton coinLabel =
                        (PressableButton)
                                services.jkBtn()
                                        .bg("com_frame_coin")
                                        .bgd("com_frame_coin")
                                        .lbl(
                                                services.lbl()
                                                        .text(
                                                                UIServices.currency(
                                                                        session.profile.money))
                                                        .locale(false)
                                                        .build())
                                        .lblPos(10, 3,
                                                Align.center)
                                        .group(context.staticUIRoot,
                                                17, 133,
                                                Align.topLeft)
                                        .idx(1)
                                        .build();

                Vector2 endPos =
                        GameStage.absPos(
                                coinLabel,
                                5, 6,
                                Align.bottomLeft
                        );

                // The coins start 200 units above coinImage's center, whereas the welc branch
                // starts at the center itself, and they end at the counter's bottom-left corner
                // offset by (5, 6).
                UIServices.moneyAnimBridge(
                        10,
                        startPos.x,
                        startPos.y + 200,
                        endPos.x,
                        endPos.y,
                        () -> {

                            context.query(4)
                                    .handleEvent(null,
                                            "update_money",
                                            0, null);

                            // The text is set again inside the lambda, so the temporary counter
                            // shows session.profile.money as it stands at that moment, before it
                            // is removed.
                            coinLabel.setText(
                                    UIServices.currency(
                                            session.profile.money));

                            coinLabel.addAction(
                                    Actions.delay(
                                            0.5f,
                                            Actions.removeActor()
                                    )
                            );
                        }
                );
            }

            if (context.curScreen.name.equals("welc")) {

                // On the welcome screen, the target is child 1 of context's child 1, and that same
                // outer actor receives "update_money".
                Actor coinLabel =
                        context.query(1)
                                .query(1);

                Vector2 endPos =
                        GameStage.absPos(
                                coinLabel,
                                5, 6,
                                Align.bottomLeft
                        );

                UIServices.moneyAnimBridge(
                        10,
                        startPos.x,
                        startPos.y,
                        endPos.x,
                        endPos.y,
                        () -> context.query(1)
                                .handleEvent(
                                        null,
                                        "update_money",
                                        0, null)
                );
            }
        }

        /* ================= LOCALE CHANGE ================= */

        if (type.equals("locale_change")) {

            // Reloads the bundle for the active language key and re-applies the three localized
            // texts; amountLabel holds only a number and is left unchanged.
            String key =
                    this.session.setting.getI18nKey();

            bundle = services.getI18NBundle(key);

            watchButton.setText(
                    bundle.get("watch"));

            noticeLabel.setText(
                    bundle.get("notice"));

            messageLabel.setText(
                    bundle.get("ads_msg"));
        }

        return "";
    }

    @Override
    public void init(LogicGroup ctx) {
        super.init(ctx);

        // Fixed 550x653 panel; the center origin keeps the 1.5x-to-1x scale animation on show
        // centered.
        ctx.setSize(550, 653);
        ctx.setOrigin(Align.center);

        // Default reward, used until "show" reads the config value.
        rewardAmount = 400;

        // The nine-patch keeps 150-unit borders unstretched while filling the full panel; the
        // inner board is 90% of the width, 495 units, and 320 high.
        services.img()
                .nPatch("com_nine",
                        150, 150, 150, 150)
                .size(ctx.getWidth(),
                        ctx.getHeight())
                .group(ctx, 0, 0,
                        Align.bottom | Align.center)
                .build();

        services.img()
                .nPatch("com_board_vic",
                        40, 40, 40, 40)
                .size(ctx.getWidth() * 0.9f,
                        320)
                .group(ctx, 0, 0,
                        Align.center)
                .build();

        // The y offset is getHeight()/2 - 57, which is 269.5 for the 653 height.
        noticeLabel = services.lbl()
                .fontScale(1)
                .text(bundle.get("notice"))
                .group(ctx, 0,
                        ctx.getHeight() / 2 - 57,
                        Align.center)
                .build();

        // A click sends "play_ads" with id 0 back into this popup's handleEvent.
        watchButton = (PressableButton)
                services.jkBtn()
                        .bg("com_btn_green")
                        .bgd("com_btn_green")
                        .lbl(bundle.get("watch"), 0.85f)
                        .lblPos(20, 0, Align.center)
                        .icon("icon_ads", 1, 1)
                        .icoPos(20, 15, Align.bottomLeft)
                        .click(this, "play_ads",
                                0, null)
                        .group(ctx, 0, 56,
                                Align.bottom | Align.center)
                        .build();

        services.jkBtn()
                .bg("com_close")
                .group(ctx, -20, 35,
                        Align.topRight)
                .click(this, "quit", 0, null)
                .build();

        messageLabel = services.lbl()
                .fontScale(0.9f)
                .fontColor("#A95819")
                .textWrap(true)
                .text(bundle.get("ads_msg"))
                .group(ctx, 35, 90,
                        Align.left | Align.center)
                .build();

        // Alignment and width are set after build, so wrapped text is centered within 87% of the
        // panel width, 478.5 units.
        messageLabel.setAlignment(Align.center);
        messageLabel.setWidth(
                ctx.getWidth() * 0.87f);

        coinImage =
                services.img()
                        .region("notice_coin")
                        .origin(Align.center)
                        .scale(0.8f, 0.8f)
                        .group(ctx, 0, 230,
                                Align.bottom | Align.center)
                        .build();

        // Built with locale(false) and a "100" placeholder, which is overwritten with rewardAmount
        // on each show.
        amountLabel = services.lbl()
                .locale(false)
                .fontScale(1.1f)
                .fontColor("#A95819")
                .text("100")
                .group(ctx, 0, 170,
                        Align.bottom | Align.center)
                .build();

        // For the "lang_in" key, the notice label is scaled down to 0.7.
        if (session.setting.getI18nKey()
                .equals("lang_in")) {
            noticeLabel.setFontScale(0.7f);
        }
    }

    /**
     * Nothing to do on stage entry; all setup happens in init and in "show".
     */
    @Override
    public void enterStage(Group stage) {
    }
}
