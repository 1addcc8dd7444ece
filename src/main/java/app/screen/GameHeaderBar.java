/*
 * Builds a 720 by 90 header strip with a background, a pause button, a progress bar and a two-line
 * score label, then responds to string event codes passed to handleEvent. The pause code plays a
 * click sound and forwards "show" to the object returned by context.query(7). The level-title,
 * percent and locale codes update the label and bar. The last score received is kept in a field so
 * a locale change can rebuild the label text in the new language.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;

import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.HorizontalProgress;

public class GameHeaderBar extends BasePopup {

    Label scoreLabel;
    HorizontalProgress progressBar;

    /**
     * Last value received with "set_level_title", kept so "locale_change" can redraw the label
     * without a new score.
     */
    int score;

    public GameHeaderBar(GameStage stage, AssetLoader loader, Session session) {
        super(stage, loader, session);
    }

    @Override
    public void init(LogicGroup root) {
        super.init(root);
        // The alignment offsets used by the widgets below are measured inside this fixed 720 by 90
        // box.
        root.setSize(720, 90);

        //Background
        services.img().region("bg_header")
                .group(root, 0, 0, Align.bottomLeft).build();

        services.jkBtn()
                .bg("btn_pause")
                .bgd("btn_pause")
                .group(root,21,0,Align.center | Align.right)
                .click(this,"pause_click", 0, null)
                .build();

        progressBar = services.prog()
                .frame("play_bar_bg")
                .progress("play_bar")
                .offset(5f,8)
                .percent(0)
                .group(root,0,0,Align.center).idx(8).build();

        scoreLabel = services.lbl().fontScale(0.7f)
                .textAlign(Align.center).text(bundle.get("score"))
                .origin(Align.center)
                .group(root,10,0,Align.center | Align.left).build();
        // The width and alignment are set after build so the two-line text stays centred in a
        // 140-wide box next to the left edge.
        scoreLabel.setWidth(140);
        scoreLabel.setAlignment(Align.center);
    }

    @Override
    public void enterStage(Group parent) {

    }

    @Override
    public String handleEvent(Actor caller, String code, int param, Object data) {

        if(code.equals("pause_click")){
            services.PlaySound("common_button");
            context.query(7).handleEvent(null,"show",0,null);
        }

        if(code.equals("home_screen")){
            services.PlaySound("common_button");
            context.curScreen.changeScreen(
                    ScreenContext.inst("play","", 0, 0, null),
                    "welcome");
        }

        if(code.equals("set_level_title")){
            // The event's int param is stored as the score, so param 1200 shows the localized
            // "score" text with 1200 on the line below it.
            score = param;

            scoreLabel.setText(bundle.get("score") + "\n" + score);
            return "";
        }

        if(code.equals("set_percent")){
            // "set_percent" and "add_percent" differ only in the boolean passed to setPercent,
            // with param as the percent value.
            progressBar.setPercent(param,false);
            return "";
        }

        if(code.equals("add_percent")){
            progressBar.setPercent(param,true);
            return "";
        }

        if(code.equals("locale_change")){
            // The bundle is reloaded from the current setting key, and the label is rebuilt from
            // the stored score because its text was fixed when it was set.
            bundle = services.getI18NBundle(session.setting.getI18nKey());
            //Update the member score
            scoreLabel.setText(bundle.get("score") + "\n" + score);
        }

        // Every code, including unknown ones, returns an empty string.
        return "";
    }
}
