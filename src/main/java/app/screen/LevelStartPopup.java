/*
 * All behaviour runs through handleEvent, keyed by a string. init builds the widgets once and
 * wires the buttons to play_lv, show_ads and quit; show, rewarded and locale_change arrive from
 * outside or from delayed ExtAction events. The fields carry state between events: show sets
 * levelNumber and moveCount, rewarded sets rewardedFlag, and adCounter survives between shows of
 * the same instance. Both ad paths end by posting rewarded rather than applying the reward inside
 * the platform callback.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.model.LevelModel;

import model.Session;

import app.layout.GameConfig;
import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;

/**
 * Popup shown before a level starts. It can count down into a rewarded interstitial or offer a
 * rewarded video. Either reward raises the shown goal by five and sets rewardedFlag, which is
 * passed on to the level screen.
 */
public class LevelStartPopup extends BasePopupScreen {
    /**
     * Built in init and reused on every show; handleEvent changes their text, icon, visibility and
     * touchability.
     */
    PressableButton playButton, addBallsButton;
    Label levelLabel, goalLabel, goalTitleLabel, videoLabel;
    /**
     * Read by play_lv, which hands it to the level screen, and by locale_change, which uses it to
     * choose the goal text.
     */
    boolean rewardedFlag = false;
    /**
     * Set on show: levelNumber from the level argument and moveCount from that level's LevelModel
     * data.
     */
    int levelNumber, moveCount;
    /**
     * Not reset by show, so it keeps counting across every opening of this popup.
     */
    private int adCounter = 0;

    public LevelStartPopup(GameStage g, AssetLoader al, Session s) {
        super(g, al, s);
    }

    @Override
    public String handleEvent(Actor caster, String event, int level, Object data) {
        if (event.equals("show")) {

            // The screenshot is added before root so that it sits behind the popup.
            Image image = context.takeScreenShot(true, true);
            context.addPopUp(image, 0, 0, Align.center);

            // Labels and button state are reset only when the popup was actually added.
            if (context.addPopUp(root, 0, 0, Align.center)) {
                // Starts at 1.5 times its size and shrinks to 1 over 0.1 s while it fades in.
                root.setScale(1.5f);
                root.addAction(Actions.fadeIn(0.1f));
                root.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));

                levelLabel.setText(bundle.get("level") + " " + level);
                levelNumber = level;
                // Cleared on every show, so a reward carries only into the next play.
                rewardedFlag = false;

                // Restores the ads icon, which rewarded swaps for daily_check.
                addBallsButton.setIcon(services.img().region("icon_ads").build(), 14, 15, Align.bottomLeft);
                // Re-enabled here because rewarded disables the button.
                addBallsButton.setTouchable(Touchable.enabled);

                moveCount = LevelModel.getLevelData(levelNumber).move;
                // Shows the base move count; rewarded and locale_change add 5 on top of it.
                goalLabel.setText(services.getI18Format(bundle, "goal_desc", moveCount));
            }
            // Counts shows. The interstitial is offered only once the count passes the configured
            // limit, and the count goes back to 0 only after an interstitial rewards.
            adCounter++;
            // For example, with a configured limit of 2, the first and second shows skip the
            // interstitial and the third offers it. A declined or unavailable interstitial leaves
            // the count rising, so every later show offers it again.
            if (services.platform.isRewardInterstitialReady() && adCounter > GameConfig.getInterstitialRewardCount()) {
                videoLabel.setVisible(true);

                // countdown before the rewarded interstitial starts
                videoLabel.addAction(new TemporalAction(5) {
                    @Override
                    protected void update(float percent) {
                        // The +1 and the int cast show 6 at the start, then 5 down to 1. At
                        // percent 0.5, 5 - 2.5 + 1 = 3.5, which shows 3.
                        int remaining = (int) (getDuration() - getDuration() * percent +1);
                        videoLabel.setText(bundle.format("videoStarting", remaining));
                        if (percent >= 1f) {
                            // Readiness is checked again because it can change during the
                            // five-second countdown.
                            if (services.platform.isRewardInterstitialReady()) {
                                // After the ad, a reward resets adCounter and posts rewarded; any
                                // other outcome brings the add-balls button back.
                                services.platform.ShowRewardInterstitial(rewarded -> {
                                    if (rewarded) {
                                        adCounter = 0;
                                        root.addAction(ExtAction.event(LevelStartPopup.this, 0.3f, "rewarded", 0, 0));
                                    } else {
                                        addBallsButton.setVisible(true);
                                        videoLabel.setVisible(false);
                                    }
                                });
                                // Hidden as soon as the interstitial is requested, before its
                                // callback runs.
                                videoLabel.setVisible(false);
                            } else {
                                addBallsButton.setVisible(true);
                                videoLabel.setVisible(false);
                            }
                        }
                    }
                });
                // The countdown label sits where the add-balls button is, so the button is hidden
                // while the countdown runs.
                addBallsButton.setVisible(false);
            } else {
                // Without an interstitial, the add-balls button stays available for a rewarded
                // video instead.
                addBallsButton.setVisible(true);
                videoLabel.setVisible(false);
            }
        }

        if (event.equals("quit")) {
            // Stops the countdown so the interstitial cannot start after the popup closes.
            videoLabel.clearActions();
            services.PlaySound("common_button");
            context.clearPopupNoDelay();
        }
        if (event.equals("show_ads")) {
            // When no video is ready, a banner appears and the platform is never called.
            if (!services.platform.isVideoRewardReady()) {
                showBanner(bundle.get("ads_not_avail"));
                return ("");
            }
            services.platform.ShowVideoReward(rewarded -> {
                // A declined video changes nothing, so the button stays usable.
                if (rewarded) {
                    // The reward is handled as a separate event 0.3 s after the callback.
                    root.addAction(ExtAction.event(LevelStartPopup.this, 0.3f, "rewarded", 0, 0));
                }
            });
        }

        if (event.equals("rewarded")) {
            System.out.println("rewarded");
            // Also hides the countdown, because this event ends the interstitial path as well.
            videoLabel.setVisible(false);
            addBallsButton.setVisible(true);
            services.playSound("play_clear");
            rewardedFlag = true;
            addBallsButton.setIcon(services.img().region("daily_check").
                    origin(Align.center | Align.left).scale(0.7f, 0.7f).build(), 14, 15, Align.bottomLeft);
            // Disabled so the same reward cannot be claimed twice.
            addBallsButton.setTouchable(Touchable.disabled);
            services.platform.TrackCustomEvent("boost_ball");
            // moveCount itself is not changed; only the shown goal adds 5.
            goalLabel.setText(services.getI18Format(bundle, "goal_desc", moveCount + 5));
            return ("");
        }
        // Opens the level screen with levelNumber and rewardedFlag, but only when the level is not
        // above session.level.curLevel.
        if (event.equals("play_lv")) {
            services.PlaySound("common_button");
            // Returns "ok" even when the level is locked and no screen change happens.
            if (levelNumber <= session.level.curLevel)
                context.curScreen.changeScreen(ScreenContext.inst("level", "level_select", levelNumber, 0f, rewardedFlag), "play");
            return ("ok");
        }
        if (event.equals("locale_change")) {
            // Reloads the bundle for the current setting, then rewrites every text that init
            // filled from the old bundle.
            bundle = services.getI18NBundle(session.setting.getI18nKey());

            levelLabel.setText(bundle.get("victory"));
            goalTitleLabel.setText(bundle.get("goal"));
            goalLabel.setText(services.getI18Format(bundle, "goal_desc", rewardedFlag ? moveCount + 5 : moveCount));
            playButton.setText(bundle.get("play"));

            // This 5, the "+5" label and moveCount + 5 all describe the same bonus and must stay
            // in step.
            addBallsButton.setText(services.getI18Format(bundle, "add_balls", 5));
        }
        return ("");
    }

    @Override
    public void init(LogicGroup popup) {
        super.init(popup);

        // A fixed 450 by 653 panel with a centred origin, so the show scale animation grows around
        // the middle.
        popup.setSize(450, 653);
        popup.setOrigin(Align.center);

        int offsetX = 0, offsetY = 0;
        // A nine-patch sized to the whole panel, with 150-pixel borders on every side.
        services.img().nPatch("com_nine", 150, 150, 150, 150).size(popup.getWidth(), popup.getHeight()).group(popup, offsetX, offsetY, Align.center | Align.bottom).build();

        services.img().region("com_board_vic").group(popup, offsetX, offsetY + 305, Align.center | Align.bottom).build();
        // Vertical offset is 653 / 2 - 57 = 269.5 from the panel's centre.
        levelLabel = services.lbl().text(bundle.get("level")).group(popup, offsetX, offsetY + (popup.getHeight() / 2 - 57), Align.center).build();
        goalTitleLabel = services.lbl().text(bundle.get("goal")).fontColor("#A95819").fontScale(1.2f).group(popup, offsetX, offsetY + 140, Align.center).build();
        goalLabel = services.lbl().text(services.getI18Format(bundle, "goal_desc", "30")).fontColor("#A95819").group(popup, offsetX, offsetY + 50, Align.center).build();
        // Wired to play_lv.
        playButton = (PressableButton) services.jkBtn().bg("com_btn_yellow").bgd("com_btn_yellow").lbl(bundle.get("play"), 1).lblPos(15, 2, Align.center).click(this, "play_lv", 0, null).group(popup, offsetX, offsetY + 184, Align.center | Align.bottom).build();
        // Wired to show_ads; its label uses the same 5 as the rewarded goal.
        addBallsButton = (PressableButton) services.jkBtn().bg("com_btn_blue").bgd("com_btn_blue").lbl(services.getI18Format(bundle, "add_balls", 5), 1).lblPos(15, 2, Align.center).icon("icon_ads", 1, 1).icoPos(14, 15, Align.bottomLeft).click(this, "show_ads", 0, null).group(popup, offsetX, offsetY + 70, Align.center | Align.bottom).build();
        // Drawn over the add-balls button.
        services.lbl().text("+5").fontColor("#A95819").group(popup, offsetX + 25, offsetY + 95, Align.bottomLeft).build();
        services.img().region("add_balls").group(popup, offsetX + 25, offsetY + 60, Align.bottomLeft).build();

        // Starts with the text for 5; while the countdown runs, the TemporalAction rewrites it
        // every frame.
        videoLabel = services.lbl().text(bundle.format("videoStarting", 5)).fontColor("#A95819").group(popup, offsetX + 20, offsetY + 70, Align.center | Align.bottom).build();

        // The close button, at the top right, wired to quit.
        services.jkBtn().bg("com_close").group(popup, offsetX - 20, offsetY + 35, Align.topRight).click(this, "quit", 0, null).build();
    }

    /**
     * Does nothing; all setup happens in init and in show.
     */
    @Override
    public void enterStage(Group root) {

    }

}
