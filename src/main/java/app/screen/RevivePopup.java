/*
 * Shows an end-of-level popup when it receives "show", with the level number as param and an int
 * in data. A data value of 0 selects the fail layout, which offers only replay. Any other value
 * selects the out-of-moves layout, which offers a rewarded-video revive and a close button. In the
 * out-of-moves layout a five-second countdown may also start a reward interstitial automatically.
 * A screenshot, a translucent white overlay and the root group are added as popups in that order.
 * The root then scales and fades in. Every outcome is reported through an
 * EffectManager.handleEffect string beginning with 305 or 302, followed by "quit", which stops the
 * countdown, hides the banner and clears the popups. The interstitialCount field persists between
 * shows and gates the automatic interstitial.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.layout.GameConfig;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.component.view.ShaderImage;

public class RevivePopup extends BasePopup {

    Image overlay;
    Image ribbonImage;
    Image addBallsIcon;

    Label levelLabel;
    Label messageLabel;
    Label bonusLabel;
    Label countdownLabel;

    PressableButton closeButton;
    PressableButton replayButton;
    PressableButton reviveButton;

    /**
     * Level number taken from the "show" param; "restart_game" sends it back in its effect string.
     */
    int level;
    /**
     * Increases on each out-of-moves show and resets only when an automatic interstitial
     * completes. For example, if GameConfig.getInterstitialRewardCount() returns 2, the third such
     * show (count 3) is the first that can start the countdown.
     */
    private int interstitialCount = 0;

    public RevivePopup(GameStage stage, AssetLoader loader, Session session) {
        super(stage, loader, session);
    }

    @Override
    public void init(LogicGroup root) {
        super.init(root);
        root.setSize(450, 653);
        root.setOrigin(Align.center);

        // Covers the whole context at 80 percent opacity and sits between the screenshot and the
        // popup body.
        overlay = services.img().solid("FFFFFF", 0.8f)
                .size(context.getWidth(),context.getHeight()).build();

        // Ribbon, frame and board all use the "grayscale" shader program with the shader active.
        ribbonImage = services.shaderImg().setActive(true)
                .setRegion(services.tg("vic_ribbon"))
                .setShader(services.getShaderProgram("grayscale"))
                .build();
        root.addActor(ribbonImage, 0, -138, Align.center | Align.top);

        ShaderImage nineBackground = services.shaderImg().setActive(true)
                .setRegion(services.tg("com_nine"))
                .setShader(services.getShaderProgram("grayscale"))
                .build();
        root.addActor(nineBackground, 0, 0, Align.center | Align.bottom);

        root.addActor(services.shaderImg().setActive(true)
                .setRegion(services.tg("com_board_vic"))
                .setShader(services.getShaderProgram("grayscale"))
                .build(), 0, 305, Align.center | Align.bottom);

        services.lbl().fontScale(0.6f).locale(false).text("")
                .group(root, 0, 271, Align.center | Align.bottom).build();

        levelLabel = services.lbl().text(bundle.get("level"))
                .fontScale(1.4f)
                .group(root, 0, -20, Align.center | Align.top).build();

        messageLabel = services.lbl().text(bundle.get("oom"))
                .fontScale(1.4f)
                .group(root, 0, 80, Align.center).build();
        messageLabel.setColor(Color.valueOf("#333333"));

        replayButton = (PressableButton)services.jkBtn()
                .bg("com_btn_yellow")
                .bgd("com_btn_yellow")
                .lbl(bundle.get("replay"),1)
                .lblPos(15, 2, Align.center)
                .click(this,"restart_game", 6, null)
                .group(root, 0, 110, Align.center | Align.bottom)
                .build();

        // Sits at the same position as the replay button, and each layout shows only one of the
        // two. Its text is formatted with 5, the same count that "revival" receives after a
        // completed video.
        reviveButton = (PressableButton)services.jkBtn()
                .bg("com_btn_blue")
                .bgd("com_btn_blue")
                .lbl(services.getI18Format(bundle, "add_balls", 5),1)
                .lblPos(15, 2, Align.center)
                .icon("icon_ads", 1, 1)
                .icoPos(14,15, Align.bottomLeft)
                .click(this,"show_ads", 0, null)
                .group(root, 0, 110, Align.center | Align.bottom)
                .build();

        closeButton = (PressableButton)services.jkBtn().bg("com_close")
                .group(root, -30, 35, Align.topRight)
                .click(this,"cancel_revival", 0, null)
                .build();

        // The "+5" label, the ball icon and the countdown label are shown and hidden together by
        // showCountdown.
        bonusLabel = services.lbl().text("+5")
                .fontColor("#A95819")
                .group(root, 25, 135, Align.bottomLeft).build();

        addBallsIcon = services.img().region("add_balls")
                .group(root, 25, 100, Align.bottomLeft).build();

        countdownLabel = services.lbl().text(bundle.format("videoStarting", 5))
                .fontColor("#A95819")
                .group(root, 20, 110, Align.center | Align.bottom).build();

        // The y offsets are measured from the root's mid-height, so with height 653 the first two
        // stars sit at 326.5 + 75 + 5 = 406.5 and the third at 486.5.
        int[] starX = new int[] {20, 282,135};
        int[] starY = new int[] {75, 75, 155};
        for(int i=0;i<3;i++){
            services.img().region("vic_star_off_"+(i+1))
                    .origin(Align.center)
                    .group(root, starX[i]+5, root.getHeight()/2f + starY[i] + 5, Align.center | Align.left)
                    .idx(i+1).build();
        }

    }

    @Override
    public void enterStage(Group parent) {

    }

    @Override
    public String handleEvent(Actor caller, String code, int param, Object data) {
        if(code.equals("show")){
            services.playSound("popup_outofmoves");
            //Show the popup
            level = param;

            // The screenshot is taken before the popups are added, so the frozen game frame
            // appears behind the overlay and the body.
            Image screenshot = context.takeScreenShot(true,true);
            context.addPopUp(screenshot,0,0,Align.center);
            context.addPopUp(overlay,0,0,Align.center);
            context.addPopUp(root,0,0,Align.center);
            // The root starts at scale 0 and grows to 1 over 0.6 seconds with a swing-out curve
            // while a 0.3-second fade-in runs alongside.
            root.setScale(0);
            root.addAction(Actions.fadeIn(0.3f));
            root.addAction(Actions.scaleTo(1f,1f,0.6f, Interpolation.swingOut));

            levelLabel.setText(bundle.get("level") + " " + param);

            // data is cast to int, so "show" expects a boxed Integer here; 0 means fail and
            // anything else means out of moves.
            if((int)data==0){
                //Fail case
                messageLabel.setText(bundle.get("fail"));
                reviveButton.setVisible(false);
                closeButton.setVisible(false);
                replayButton.setVisible(true);
                showCountdown(false);
            }else{
                //Out of move case
                messageLabel.setText(bundle.get("oom"));
                reviveButton.setVisible(true);
                closeButton.setVisible(true);
                replayButton.setVisible(false);


                // The counter increases only in the out-of-moves branch, so fail screens never
                // move it toward the interstitial threshold.
                interstitialCount = interstitialCount + 1;
                if(services.platform.isRewardInterstitialReady() && interstitialCount > GameConfig.getInterstitialRewardCount()){
                    showCountdown(true);
                    countdownLabel.addAction(new TemporalAction(5){
                        @Override
                        protected void update(float time) {
                            // time is the action's progress from 0 to 1 over a 5-second duration,
                            // so t = (int)(5 - 5*time + 1). This gives 6 at the start, 3 at time
                            // 0.5 and 1 at the end, and the label counts down accordingly.
                            int t = (int)(getDuration() - getDuration() * time + 1);
                            countdownLabel.setText(bundle.format("videoStarting",t));
                            // Readiness is checked again here because it may have changed during
                            // the five seconds since the first check.
                            if(time >= 1){
                                //Show ads here
                                if(services.platform.isRewardInterstitialReady()){
                                    services.platform.ShowRewardInterstitial((completed)->{
                                        if(completed){
                                            interstitialCount = 0;
                                            // After a completed interstitial the counter resets
                                            // and "revival" with 5 is sent to this popup after a
                                            // 0.3-second delay.
                                            root.addAction(ExtAction.event(RevivePopup.this, 0.3f, "revival", 5, 0));
                                        }else{
                                            // If the interstitial is not completed, the manual
                                            // revive button and hidden countdown group take its
                                            // place, and the popup stays open.
                                            reviveButton.setVisible(true);
                                            showCountdown(false);
                                        }
                                    });
                                    // Only the countdown text is hidden while the interstitial is
                                    // showing; the "+5" label and icon stay until
                                    // showCountdown(false) runs.
                                    countdownLabel.setVisible(false);
                                }else{
                                    // The interstitial is no longer ready, so the manual revive
                                    // option returns instead.
                                    reviveButton.setVisible(true);
                                    showCountdown(false);
                                }
                            }
                        }
                    });
                    // The manual revive button stays hidden while the automatic countdown runs.
                    reviveButton.setVisible(false);
                }else{
                    reviveButton.setVisible(true);
                    showCountdown(false);
                }
            }
            // The banner is shown in either layout when configured, and "quit" always hides it.
            if(GameConfig.shouldShowAdsBanner()) services.platform.ShowBanner(true);
        }

        // Only the replay and revive buttons are switched; the close button keeps its touch state.
        if(code.equals("release_input")){
            replayButton.setTouchable(Touchable.enabled);
            reviveButton.setTouchable(Touchable.enabled);
        }

        if(code.equals("lock_input")){
            replayButton.setTouchable(Touchable.disabled);
            reviveButton.setTouchable(Touchable.disabled);
        }

        if(code.equals("show_ads")){
            services.PlaySound("common_button");

            // When no rewarded video is ready, a message is shown and the popup stays open without
            // reviving.
            if(!services.platform.isVideoRewardReady()){
                showBanner(bundle.get("ads_not_avail"));
                return "";
            }

            // A finished video revives with 5 and records a tracking event. Any other result still
            // sends "revival", but with 0, which closes the popup with a 0 in the effect string.
            services.platform.ShowVideoReward(completed->{
                if(completed) {
                    handleEvent(caller,"revival",5,null);
                    services.platform.TrackCustomEvent("money_ads");
                }
                else handleEvent(caller,"revival",0,null);
            });

        }

        if(code.equals("revival")){
            showCountdown(false);
            // The count is inserted as the second field, so param 5 yields "305,5,0,0".
            EffectManager.handleEffect("305," + param + ",0,0");
            root.handleEvent(null,"quit",0,null);
        }

        if(code.equals("quit")){
            // Clearing the label's actions stops a running countdown so no interstitial starts
            // after the popup is removed.
            countdownLabel.clearActions();
            services.platform.ShowBanner(false);
            context.clearPopupNoDelay();
        }

        if(code.equals("cancel_revival")){
            services.PlaySound("common_button");
            // Quit is scheduled with no delay, and the effect string carries a count of 0.
            root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
            EffectManager.handleEffect("305,0,0,0");
        }

        if(code.equals("restart_game")){
            services.PlaySound("common_button");
            // The level stored by "show" is sent, for example level 12 yields "302,12,0,0".
            EffectManager.handleEffect("302," + level + ",0,0");
            root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
        }

        if(code.equals("replay")){
            services.PlaySound("common_button");
            // Unlike "restart_game", this code sends 0 instead of the stored level.
            EffectManager.handleEffect("302,0,0,0");
            root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
        }

        if(code.equals("locale_change")){
            // The message and button texts are refreshed, but the level label keeps its text until
            // the next "show".
            bundle = services.getI18NBundle(session.setting.getI18nKey());

            messageLabel.setText(bundle.get("oom"));
            replayButton.setText(bundle.get("replay"));
            reviveButton.setText(services.getI18Format(bundle,"add_balls",5));
        }

        return "";
    }

    /**
     * Shows or hides the automatic ad's countdown with its "+5" label and ball icon.
     */
    private void showCountdown(boolean shown) {
        countdownLabel.setVisible(shown);
        bonusLabel.setVisible(shown);
        addBallsIcon.setVisible(shown);
    }
}
