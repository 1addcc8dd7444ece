/*
 * Shows the level-complete popup over a screenshot of the game and a translucent white backdrop,
 * animates the earned stars, and runs the coin reward and gift flows. init builds the fixed layout
 * once; after that everything goes through handleEvent, which button clicks and delayed ExtAction
 * events both call by event name. Most flows are chains of events: show schedules lock_input,
 * release_input and show_ads_mark; check_star leads to gift_open, which schedules money_anim and
 * gift_anim; next_level and replay end by queueing quit. The fields reward and adsScale are shared
 * by show, the ad path, money_anim and the coin credit in next_level.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import app.layout.GameConfig;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.ChildRemovingComponent;
import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.HorizontalProgress;
import sdk.utils.component.view.PressableButton;

import ui.UIServices;

public class VictoryPopup extends BasePopupScreen {
    Image gift, giftOpened, starEffect;
    Image adsMark;
    Image backdrop;
    HorizontalProgress starBar;
    Label starsLabel;
    Label rewardLabel;
    Label scoreTitle, scoreLabel;
    /**
     * Coins credited when the next_level animation ends. Reset from remote config on each show,
     * raised by money_anim, and multiplied by adsScale after a successful ad.
     */
    int reward;
    /**
     * Multiplier for the ad button's offer, read from config on each show; with the defaults the
     * button offers 100 * 10 = 1000.
     */
    int adsScale;
    PressableButton nextButton;
    PressableButton adsButton;

    public VictoryPopup(GameStage stage, AssetLoader assets, Session s) {
        super(stage, assets, s);
    }

    @Override
    public void enterStage(Group com) {

    }

    @Override
    public void init(LogicGroup com) {
        super.init(com);
        // Panel size is fixed; every child below is placed relative to com with the alignment
        // given to group.
        com.setSize(450, 694);
        com.setOrigin(Align.center);

        // Full-context white layer at 80% opacity; show adds it between the screenshot and the
        // panel.
        backdrop = services.img().solid("FFFFFF", 0.8f).size(context.getWidth(), context.getHeight()).build();

        starEffect = services.img().region("vic_effect").origin(Align.center)
                .group(com, 0, -230f, Align.center | Align.top).build();
        services.img().region("win_bar").group(com, 0, 0, Align.center).build();
        // Filled in by show and resetStars as accumulated/maximum stars, so it starts empty.
        starsLabel = services.lbl().fontScale(0.6f).locale(false).fontColor("#A95819")
                .text("").group(com, 0, 271, Align.center | Align.bottom).build();
        starBar = services.prog().frame("vic_bar_1").progress("vic_bar_2")
                .offset(3, 3).percent(40).group(com, 0, 241, Align.center | Align.bottom).build();
        gift = services.img().region("vic_gift")
                .click(this, "check_star", 0, null)
                .origin(Align.center).group(com, 330, 235, Align.bottomLeft).build();
        giftOpened = services.img().region("vic_gift_op")
                .origin(Align.center).group(com, 330, 235, Align.bottomLeft).build();
        adsMark = services.img().region("com_icon_ads").origin(Align.center).scale(0.6f, 0.6f).touchable(false)
                .group(com, 349, 220, Align.bottomLeft).build();

        scoreTitle = services.lbl().text(bundle.get("score")).fontScale(1.2f).fontColor("#A95819").group(com, 0, 130, Align.center).build();
        scoreLabel = services.lbl().text("0").fontColor("#A95819").fontScale(1.4f).group(com, 0, 60, Align.center).build();

        nextButton = (PressableButton) services.jkBtn().bg("com_btn_yellow").bgd("com_btn_yellow")
                .lbl(services.getI18Format(bundle, "next_lv", 5), 1).lblPos(-15, 2, Align.center)
                .icon("coin", 1, 1).icoPos(15, 0, Align.center | Align.right)
                .click(this, "next_level", 20, null)
                .group(com, 0, 30, Align.center | Align.bottom).build();

        // Child of nextButton rather than com, so it moves with that button; it starts hidden.
        rewardLabel = services.lbl().locale(false).fontScale(0.9f).text("").fontColor("#A95819").visible(false)
                .group(nextButton, 80, 2, Align.center | Align.right).build();

        adsButton = (PressableButton) services.jkBtn().bg("com_btn_blue").bgd("com_btn_blue").lbl("", 1).lblPos(15, 2, Align.center)
                .icon("icon_ads", 1, 1).icoPos(14, 15, Align.bottomLeft)
                .click(this, "show_ads", 0, null)
                .group(com, 0, 133, Align.center | Align.bottom).build();

        // Three star slots, the third lower and between the other two. Each unlit image is offset
        // 5 px on both axes from its lit image, and both get index i+1, the index that show and
        // animateStars look up with root.query(1..3).
        int[] starPosX = {54, 288, 158};
        int[] starPosY = {66, 66, 14};
        for (int i = 0; i < 3; i++) {
            services.img().region("vic_star_off_" + (i + 1)).origin(Align.center)
                    .group(com, starPosX[i] + 5, starPosY[i] + 5, Align.topLeft).idx(i + 1).build();
            services.img().region("vic_star_" + (i + 1)).origin(Align.center)
                    .group(com, starPosX[i], starPosY[i], Align.topLeft).idx(i + 1).build();
        }

    }

    @Override
    public String handleEvent(Actor act, String event, int param, Object object) {
        // param is the number of stars earned and object the score to print; slots 1 to 3 follow
        // param, so param 2 shows slots 1 and 2 and hides slot 3.
        if (event.equals("show")) {
            root.query(1).setVisible(param >= 1);
            root.query(2).setVisible(param >= 2);
            root.query(3).setVisible(param >= 3);
            scoreLabel.setText(object + "");
            starEffect.setVisible(false);
            giftOpened.setVisible(false);
            // The ad offer appears only from a configured level on: with the default 10, level 9
            // hides it and level 10 shows it.
            if (session.level.curLevel >= services.platform.GetConfigIntValue("x10_show_level", 10))
                adsButton.setVisible(true);
            else
                adsButton.setVisible(false);

            // popup animation
            Image bg = context.takeScreenShot(true, true);
            // Screenshot, backdrop and panel are added in that order; the panel then starts at
            // scale 0 and swings up to full size over 0.6 s while fading in.
            context.addPopUp(bg, 0, 0, Align.center);
            context.addPopUp(backdrop, 0, 0, Align.center);
            context.addPopUp(root, 0, 0, Align.center);
            root.setScale(0);
            root.addAction(Actions.fadeIn(0.30f));
            root.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

            // Drops the wobble left from an earlier show so the forever action is not stacked a
            // second time.
            gift.clearActions();
            animateStars(param);
            starsLabel.setText(session.level.getAccStars() + "/" + session.level.getMaxStar());
            // Accumulated stars over the level maximum as a percent, e.g. 6 of 9 gives 66.7; the
            // float cast keeps integer division from turning it into 0.
            starBar.setPercent(session.level.getAccStars() / (float) session.level.getMaxStar() * 100, true);
            adsMark.setVisible(false);
            adsButton.setTouchable(Touchable.enabled);

            // Both values come from remote config with defaults 100 and 10; the ad button shows
            // their product and rewardLabel shows the base amount.
            reward = services.platform.GetConfigIntValue("vic_money_reward", 100);
            adsScale = services.platform.GetConfigIntValue("vic_money_ads_scale", 10);
            adsButton.setText(UIServices.currency(reward * adsScale));
            rewardLabel.setText(reward + "");

            // A full bar means the gift opens without an ad, so it wobbles in a loop until the
            // next show clears its actions.
            if (session.level.getAccStars() >= session.level.getMaxStar()) {
                gift.addAction(Actions.forever(Actions.sequence(
                        Actions.rotateTo(-10, 0.1f, Interpolation.fastSlow),
                        Actions.rotateTo(10, 0.1f, Interpolation.fastSlow),
                        Actions.rotateTo(-10, 0.1f, Interpolation.fastSlow),
                        Actions.rotateTo(10, 0.1f, Interpolation.fastSlow),
                        Actions.rotateTo(0, 0.3f, Interpolation.fastSlow)
                )));
            }

            if (GameConfig.shouldShowAdsBanner()) {
                services.platform.ShowBanner(true);
            }
        }

        // These two events gate both buttons; animateStars and next_level send them so taps cannot
        // land mid-animation.
        if (event.equals("release_input")) {
            nextButton.setTouchable(Touchable.enabled);
            adsButton.setTouchable(Touchable.enabled);
        }
        if (event.equals("lock_input")) {
            nextButton.setTouchable(Touchable.disabled);
            adsButton.setTouchable(Touchable.disabled);
        }
        if (event.equals("win_effect")) {
            EffectManager.handleEffect("fireWork2", 499, 100, 310, 0);
            services.playSound("starBlow");
        }
        // With no video ready this only shows a notice and returns. On success next_level gets 20
        // and reward is multiplied afterwards; when isSuccess is false it still advances with 10.
        // next_level reads reward only inside its animation callback, so the multiplied amount is
        // what that callback credits if it runs after this line.
        if (event.equals("show_ads")) {
            services.PlaySound("common_button");
            if (!services.platform.isVideoRewardReady()) {
                showBanner(bundle.get("ads_not_avail"));
                return "";
            }

            services.platform.ShowVideoReward(isSuccess -> {
                if (isSuccess) {
                    root.handleEvent(root, "next_level", 20, null);
                    reward *= adsScale;
                    services.platform.TrackCustomEvent("x10_money_ads");
                } else {
                    root.handleEvent(root, "next_level", 10, null);
                }
            });
        }
        if (event.equals("menu")) {
            services.PlaySound("common_button");
            context.clearPopupNoDelay();
            context.curScreen.changeScreen(ScreenContext.inst("play", "", 0, 0, null), "welcome");
        }
        if (event.equals("quit")) {
            services.platform.ShowBanner(false);
            context.clearPopupNoDelay();
        }
        if (event.equals("next_level")) {
            // Temporary coin counter on the static UI layer; it is the target of the coin flight
            // and is removed 0.5 s after the credit lands.
            PressableButton moneySign = (PressableButton) services.jkBtn().bg("com_frame_coin").bgd("com_frame_coin")
                    .lbl(services.lbl().text(UIServices.currency(session.profile.money)).locale(false).build())
                    .lblPos(10, 3, Align.center)
                    .group(context.staticUIRoot, 17, 113, Align.topLeft).idx(1).build();


            services.PlaySound("common_button");
            // Input is not released again here; the popup is torn down by the quit queued below.
            root.handleEvent(null, "lock_input", 0, null);
            Vector2 from = GameStage.absPos(nextButton, 0, 0, Align.center);
            Vector2 to = GameStage.absPos(moneySign, 0, 0, Align.bottomLeft);
            services.platform.ShowFullscreen();
            // param (20 from the button or a successful ad, 10 after a failed one) goes to the
            // coin animation as its first argument, and the target is offset 5 and 6 px from the
            // counter's bottom-left corner. The credit, which builds an effect string carrying the
            // current reward, the money refresh on context.query(4) and the counter text all wait
            // for the animation to finish.
            UIServices.moneyAnimBridge(param, from.x, from.y, to.x + 5, to.y + 6, () -> {
                EffectManager.handleEffect(session, "1,1," + reward + ",0");
                context.query(4).handleEvent(null, "update_money", 0, null);
                EffectManager.handleEffect("304,1,0,0");

                moneySign.setText(UIServices.currency(session.profile.money));
                moneySign.addAction(Actions.delay(0.5f, Actions.removeActor()));
            });
            // quit (banner off, popups cleared) is queued as an action on root rather than called
            // here.
            root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
        }
        if (event.equals("replay")) {
            services.PlaySound("common_button");
            EffectManager.handleEffect("302,0,0,0");
            root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
        }
        if (event.equals("show_ads_mark")) {
            // The ad mark appears only when opening the gift will require a video, that is while
            // stars are below the maximum.
            adsMark.setVisible(session.level.getAccStars() < session.level.getMaxStar());
        }
        // Gift tap. Below the maximum, opening costs a rewarded video and a failed video changes
        // nothing; at the maximum the gift opens directly. Both paths go through resetStars, which
        // empties the bar and schedules gift_open.
        if (event.equals("check_star")) {
            if (session.level.getAccStars() < session.level.getMaxStar()) {
                if (!services.platform.isVideoRewardReady()) {
                    showBanner(bundle.get("ads_not_avail"));
                    return "";
                }

                services.platform.ShowVideoReward(isSuccess -> {
                    if (isSuccess) {
                        services.platform.ShowFullscreen();
                        resetStars();
                        services.platform.TrackCustomEvent("open_gift_ads");
                    }
                });
            } else {
                resetStars();
            }
        }
        if (event.equals("gift_open")) {
            services.PlaySound("common_button");
            // Cleared first so the loop below sees only entries left by these two effect calls,
            // and cleared again once they are scheduled.
            session.effectResult.clear();
            EffectManager.handleEffect(session, "200,1,0,0");
            EffectManager.handleEffect(session, "200,2,0,0");

            gift.setRotation(0);
            gift.setVisible(false);
            giftOpened.setVisible(true);
            float dur = 0;
            // Each entry schedules one animation 0.7 s after the previous one (0, 0.7 and 1.4 s
            // for three entries). Type 2 sends gift_anim with item slot eff[1], and type 1 sends
            // money_anim with amount eff[2]. Entries of any other type send nothing but still push
            // the delay. o counts entries from 1 and becomes the sound and actor index.
            for (int i = 0, o = 1; i <= session.effectResult.size() - 1; i++, o++) {
                List<Integer> eff = session.effectResult.get(i);
                if (eff.get(0) == 2)
                    root.addAction(ExtAction.event(this, dur, "gift_anim", eff.get(1), o));
                if (eff.get(0) == 1)
                    root.addAction(ExtAction.event(this, dur, "money_anim", eff.get(2), o));
                dur += 0.7f;
            }
            session.effectResult.clear();
            return "";
        }

        if (event.equals("money_anim")) {
            Vector2 from = GameStage.absPos(giftOpened, 0, 0, Align.center);
            Vector2 to = GameStage.absPos(nextButton.getIcon(), 0, 0, Align.bottomLeft);
            // Caps at 5, so the sounds run e1 to e5 and stay on e5 from the fifth entry on.
            int x = Math.min(((Integer) object), 5);
            services.playSound("e" + x);
            EffectManager.handleEffect("appear", 499, 100, (int) from.x, (int) from.y);

            // On arrival param moves from session.profile.money into reward and both labels
            // update; e.g. reward 100 and param 50 give 150 and an ad offer of 1500 with adsScale
            // 10.
            UIServices.moneyAnimBridge(6, from.x, from.y, to.x, to.y, () -> {
                session.profile.money -= param;
                reward += param;
                adsButton.setText(UIServices.currency(reward * adsScale));
                rewardLabel.setText("" + reward);
            });
            return "ok";
        }
        if (event.equals("gift_anim")) {
            // param 1 to 4 picks both the item image and the target slot in this panel; object
            // becomes the flying image's index in the effect layer so remove_child can find it
            // later.
            LogicGroup itemPanel = context.query(5);
            String[] animRegion = {"e21", "e23", "e24", "e22"};
            ChildRemovingComponent effLayer = context.effectLayer;
            Vector2 startPos = GameStage.absPos(giftOpened, Align.bottomLeft);
            Vector2 endPos = GameStage.absPos(itemPanel.query(param), Align.bottomLeft);

            Actor g = services.img().region(animRegion[param - 1]).origin(Align.center).scale(0.1f, 0.1f)
                    .group(effLayer, startPos.x, startPos.y - 20, Align.bottomLeft)
                    .idx((Integer) object).build();

            int x = Math.min(((Integer) object), 5);
            services.playSound("e" + x);

            Vector2 to = GameStage.absPos(giftOpened, 0, 0, Align.center);
            EffectManager.handleEffect("appear", 499, 100, (int) to.x, (int) to.y);
            g.addAction(Actions.sequence(
                    Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.fastSlow),
                    Actions.delay(0.3f),
                    Actions.parallel(
                            Actions.moveTo(endPos.x, endPos.y, 0.5f, Interpolation.slowFast),
                            Actions.scaleTo(0.25f, 0.25f, 0.5f, Interpolation.slowFast)
                    )
            ));

            // The flight lasts 0.3 + 0.3 + 0.5 = 1.1 s, so the panel gets gift_eff_end as the
            // image lands and the effect layer removes that image 0.02 s later.
            itemPanel.addAction(ExtAction.event(itemPanel, 1.1f, "gift_eff_end", param, 0));
            effLayer.addAction(ExtAction.event(effLayer, 1.12f, "remove_child", (Integer) object, 0));
        }

        // Only the two locale-dependent texts are relabeled; the other labels are built with
        // locale(false) or hold numbers.
        if (event.equals("locale_change")) {
            bundle = services.getI18NBundle(session.setting.getI18nKey());
            scoreTitle.setText(bundle.get("score"));
            nextButton.setText(services.getI18Format(bundle, "next_lv", 5));
        }

        return "";
    }

    /**
     * Plays the star animation for stars 1 to num and schedules the follow-ups, with timings that
     * scale with num: for 3 stars input unlocks at 1.05 s, gift and glow scale in at 1.6 s, and
     * the ad mark check fires at 1.9 s, after the 0.3 s scale-in. win_effect at 0.4 s is added
     * only for a full 3 stars. With num 0 the loop body never runs, so nothing is scheduled and
     * the gift keeps its earlier visibility.
     */
    private void animateStars(int num) {
        for (int i = 0; i < num; i++) {
            UIServices.starAnimBridge(root.query(i + 1), i + 1);
            gift.setVisible(true);
            gift.setScale(0, 0);

            starEffect.setVisible(true);
            starEffect.setScale(0, 0);
            gift.addAction(Actions.delay((num + 1) * 0.4f, Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
            starEffect.addAction(Actions.delay((num + 1) * 0.4f, Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
            root.addAction(ExtAction.event(this, 0, "lock_input", 0, 0));
            root.addAction(ExtAction.event(this, num * 0.35f, "release_input", 0, 0));

            root.addAction(ExtAction.event(this, (num + 1) * 0.4f + 0.3f, "show_ads_mark", 0, 0));

            if (num == 3) {
                root.addAction(ExtAction.event(this, 0.4f, "win_effect", i, 0));
            }
        }
    }

    /**
     * Spends the stars: the count, bar and label go to zero, the ad mark hides, and the gift opens
     * 0.5 s later through gift_open.
     */
    private void resetStars() {
        session.level.setAccStars(0);
        starBar.setPercent(0, true);
        starsLabel.setText("0/" + session.level.getMaxStar());
        adsMark.setVisible(false);

        root.addAction(ExtAction.event(this, 0.5f, "gift_open", 0, 0));
    }


    /**
     * Spins the glow at 100 degrees per second, about 1.7 degrees per frame at 60 fps.
     */
    @Override
    public void act(float delta) {
        starEffect.setRotation(starEffect.getRotation() + 100 * delta);
    }

}
