/*
 * Shows a language picker with six flag images, saves the chosen locale in the session settings,
 * reloads the I18N bundle and sends locale_change to actors across the screens. init builds the
 * flags from LangDto entries 1 to 6 and indexes each by id, so highLight can grey all six and
 * whiten the selected one. A flag click reaches handleEvent with the language code as the event
 * and the id as param1. changeLanguage then relabels the title and notifies the actors of other
 * screens, skipping those of the play and wheel screens until they are built.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.dto.LangDto;

import sdk.extend.BaseScreen;
import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.component.LogicGroup;

import screens.PlayScreen;
import screens.WheelScreen;

public class LanguagePopup extends BasePopup {

    Label languageTxt;

    public LanguagePopup(GameStage context, AssetLoader assetLoader, Session session) {
        super(context, assetLoader, session);
    }

    private void highLight(int id) {
        // Greys all six flags, then whitens id, so exactly one looks selected.
        for (int i = 1; i <= 6; i++) {
            root.query(i).setColor(Color.GRAY);
        }
        root.query(id).setColor(Color.WHITE);
    }

    private void changeLanguage() {
        String lang = bundle.get("language");
        // Reassigns the primary font from services and calls setStyle so the label picks up the
        // changed style before the new text is set.
        languageTxt.getStyle().font = services.getPrimaryFont();
        languageTxt.setStyle(languageTxt.getStyle());
        languageTxt.setText(lang);

        // Actors 1, 3, 11 and 14 to 18 always get locale_change; 4, 6, 7 and 9 only once the play
        // screen is built, and 10 only once the wheel screen is built.
        context.query(1).handleEvent(null, "locale_change", 0, null);

        context.query(11).handleEvent(null, "locale_change", 0, null);
        context.query(15).handleEvent(null, "locale_change", 0, null);
        context.query(14).handleEvent(null, "locale_change", 0, null);
        context.query(16).handleEvent(null, "locale_change", 0, null);
        context.query(17).handleEvent(null, "locale_change", 0, null);
        context.query(18).handleEvent(null, "locale_change", 0, null);

        BaseScreen playScreen = context.getScreen("play");
        if (playScreen != null && ((PlayScreen) playScreen).built) {
            context.query(4).handleEvent(null, "locale_change", 0, null);
            context.query(6).handleEvent(null, "locale_change", 0, null);
            context.query(7).handleEvent(null, "locale_change", 0, null);
            context.query(9).handleEvent(null, "locale_change", 0, null);
        }

        context.query(3).handleEvent(null, "locale_change", 0, null);

        BaseScreen wheelScreen = context.getScreen("wheel");
        if (wheelScreen != null && ((WheelScreen) wheelScreen).built) {
            context.query(10).handleEvent(null, "locale_change", 0, null);
        }
    }

    @Override
    public String handleEvent(Actor a, String event, int param1, Object param2) {

        // Puts a screenshot behind the popup, then scales the popup from 1.5 to 1 while fading it
        // in over 0.1 seconds.
        if (event.equals("show")) {
            Image screenSh = context.takeScreenShot(true, true);
            context.addPopUp(screenSh, 0, 0, Align.center);
            context.addPopUp(root, 0, 0, Align.center);
            root.setScale(1.5f);
            root.addAction(Actions.fadeIn(0.1f));
            root.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));
        }

        if (event.equals("quit")) {
            services.PlaySound("common_button");
            context.clearPopupNoDelay();
            context.query(1).handleEvent(null, "logo_eff", 0, null);
        }

        // The event name is the language code set in init, and param1 is the LangDto id. The
        // setting must change before getI18nKey is read, and bundle must be replaced before
        // changeLanguage reads its text.
        if (event.equals("en") || event.equals("vi") || event.equals("in") || event.equals("ko") || event.equals("ja") || event.equals("pt") || event.equals("ru") || event.equals("th")) {
            highLight(param1);
            session.setting.setLocaleId(param1);
            bundle = services.getI18NBundle(session.setting.getI18nKey());
            changeLanguage();
        }
        return "";
    }

    @Override
    public void init(LogicGroup group) {
        super.init(group);
        // Fixed 450 by 673 panel, scaled about its centre by the show animation.
        root.setSize(450, 673);
        root.setOrigin(Align.center);
        services.img().nPatch("com_nine", 150, 150, 150, 150).size(group.getWidth(), group.getHeight()).group(group, 0, 0, Align.center | Align.bottom).build();

        services.jkBtn().bg("com_close").group(group, -20, 35, Align.topRight).click(this, "quit", 0, null).build();

        languageTxt = services.lbl().text(bundle.get("language")).group(group, 0, group.getHeight() / 2 - 57, Align.center).build();

        // Two columns at x 53 and 250 and three rows from y 387 down to 31, so flag i+1 sits at
        // row i/2, column i%2.
        int[] tagX = new int[]{53, 250, 53, 250, 53, 250};
        int[] tagY = new int[]{387, 387, 209, 209, 31, 31};
        for (int i = 0; i < 6; i++) {
            int idLang = i + 1;
            LangDto dto = LangDto.langs.get(idLang);
            // Each flag clicks with its code as the event and its id as param1, and is indexed by
            // idLang 1 to 6 for highLight.
            services.img().region(dto.resKey).click(this, dto.code, dto.id, null).group(group, tagX[i], tagY[i], Align.bottomLeft).idx(idLang).build();
        }

        // Marks the locale already saved in the settings.
        highLight(session.setting.localeId);
    }

    @Override
    public void enterStage(Group group) {
    }
}
