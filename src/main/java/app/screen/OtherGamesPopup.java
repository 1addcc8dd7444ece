/*
 * Shows a fixed 450x653 panel with a localized title and a close button. handleEvent opens it on
 * "show" over a screenshot with a fade-and-shrink animation, closes it on "quit", and relabels the
 * title on "locale_change". init has to run before these events, because it creates titleLabel.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;

import sdk.extend.GameStage;
import sdk.utils.component.LogicGroup;
import sdk.utils.AssetLoader;

public class OtherGamesPopup extends BasePopup {

    Label titleLabel;

    public OtherGamesPopup(GameStage ctx,
                                      AssetLoader resources,
                                      Session data) {
        super(ctx, resources, data);
    }

    @Override
    public String handleEvent(Actor source, String name,
                              int commandId, Object commandObj) {

        /* ================= QUIT ================= */

        if (name.equals("quit")) {

            services.playSound("common_button");
            // Plays the button sound, then removes the popups through clearPopupNoDelay.
            context.clearPopupNoDelay();
        }

        /* ================= SHOW ================= */

        if (name.equals("show")) {

            // The screenshot is added before root, so root is layered above it.
            Image screenshot =
                    context.takeScreenShot(true, true);

            context.addPopUp(screenshot, 0, 0,
                    Align.center);

            // The addPopUp result is not checked here, so the scale and fade actions are added on
            // every show.
            context.addPopUp(root, 0, 0,
                    Align.center);

            // Shrinks from 1.5x to 1x in 0.1 s while fading in, around the center origin set in
            // init.
            root.setScale(1.5f);

            root.addAction(Actions.fadeIn(0.1f));
            root.addAction(
                    Actions.scaleTo(1f, 1f,
                            0.1f,
                            Interpolation.linear)
            );
        }

        /* ================= LOCALE CHANGE ================= */

        if (name.equals("locale_change")) {

            // Reloads the bundle for the active language key and resets the title text from it.
            String key =
                    session.setting.getI18nKey();

            bundle = services.getI18NBundle(key);

            titleLabel.setText(
                    bundle.get("other_games"));
        }

        return "";
    }

    @Override
    public void init(LogicGroup ctx) {
        super.init(ctx);

        /* ================= ROOT ================= */

        ctx.setSize(450, 653);
        // The center origin keeps the show animation's scaling centered on the panel.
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

        titleLabel = services.lbl()
                .fontScale(1.1f)
                .text(bundle.get("other_games"))
                .group(ctx, 0,
                        ctx.getHeight() / 2 - 57,
                        Align.center)
                .build();

        /* ================= CLOSE BUTTON ================= */

        services.jkBtn()
                .bg("com_close")
                .group(ctx, -36, -36,
                        Align.topRight)
                .click(this, "quit", 0, null)
                .build();
    }

    /**
     * Nothing to do on stage entry.
     */
    @Override
    public void enterStage(Group stage) {
        // nothing
    }
}
