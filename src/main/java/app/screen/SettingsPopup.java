/*
 * Builds and drives a settings popup with sound, music and vibrate toggles, a rate button and a
 * close button, and handles every user action through handleEvent by command string. init lays out
 * the controls once on a 450 by 653 root and wires each control's click to a command on this
 * popup. The "show" command adds a screenshot backdrop and the root as popups, plays a scale-in
 * animation and re-reads the toggle states from session.setting. The toggle commands write the
 * checkbox state back into session.setting. The "home", "resume_game" and "restart_game" commands
 * close the popup by scheduling the "quit" command as an action on root rather than calling it
 * directly.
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

import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;

public class SettingsPopup extends BasePopup {
	PressableButton rateButton;
	CheckBox soundToggle, musicToggle, vibrateToggle;
	Label titleLabel;

	public SettingsPopup(GameStage context, AssetLoader services, Session session) {
		super(context, services, session);
	}

	@Override
	public void enterStage(Group root) {
	}

	@Override
	public String handleEvent(Actor src, String cmd, int iData, Object oData) {

		if (cmd.equals("quit")) {
			services.PlaySound("common_button");
			context.clearPopupNoDelay();
		} else if (cmd.equals("show")) {
			// The screenshot goes in as a popup before root, so it sits beneath the settings panel
			// as a still backdrop.
			Image screenShotImage = context.takeScreenShot(true, true);
			context.addPopUp(screenShotImage, 0, 0, Align.center);
			// The effect and the entry animation run only when addPopUp reports success; root
			// starts at 1.5 times its size and shrinks to 1 over 0.1 seconds while fading in.
			if (context.addPopUp(root, 0, 0, Align.center)) {
				EffectManager.handleEffect("301,1,0,0");
				root.setScale(1.5f);
				root.addAction(Actions.fadeIn(0.1f));
				root.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));
			}

			// The toggles are synced on every show because init sets them only once, and the
			// settings may have changed since.
			soundToggle.setChecked(session.setting.soundOn);
			musicToggle.setChecked(session.setting.musicOn);
			vibrateToggle.setChecked(session.setting.vibrateOn);
		} else if (cmd.equals("home")) {
			services.PlaySound("common_button");
			// "quit" is queued with no delay and "home_screen" 0.3 seconds later, so the popup
			// closes before the screen change is requested.
			root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
			root.addAction(ExtAction.event(this, 0.3f, "home_screen", 0, 0));
		} else if (cmd.equals("music_toggle")) {
			services.PlaySound("common_button");
			// src is cast to CheckBox because only the checkboxes built in init send this command;
			// its checked state is copied into the session as is.
			CheckBox cb = (CheckBox) src;
			session.setting.musicOn = cb.isChecked();
			// Background music is requested whether the toggle was switched on or off.
			services.playBgMusic("bg_maintheme");

		} else if (cmd.equals("sound_toggle")) {
			services.PlaySound("common_button");
			CheckBox cb = (CheckBox) src;
			session.setting.soundOn = cb.isChecked();
		} else if (cmd.equals("vibrate_toggle")) {
			services.PlaySound("common_button");
			CheckBox cb = (CheckBox) src;
			session.setting.vibrateOn = cb.isChecked();
		} else if (cmd.equals("home_screen")) {
			services.PlaySound("common_button");
			context.curScreen.changeScreen(ScreenContext.inst("play", "", 0, 0, null), "welcome");
		} else if (cmd.equals("resume_game")) {
			services.PlaySound("common_button");
			root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
			// Here "quit" is queued before the effect runs, whereas restart_game runs its effect
			// first and then queues "quit".
			EffectManager.handleEffect("301,2,0,0");
		} else if (cmd.equals("restart_game")) {
			services.PlaySound("common_button");
			EffectManager.handleEffect("302,0,0,0");
			root.addAction(ExtAction.event(this, 0, "quit", 0, 0));
		} else if (cmd.equals("rate_us")) {
			services.PlaySound("common_button");

			services.platform.OpenStore();
		} else if (cmd.equals("locale_change")) {
			// The bundle is reloaded for the current locale key, and only the two controls that
			// show bundle text are relabelled; the toggles show images only.
			bundle = services.getI18NBundle(session.setting.getI18nKey());


			// ui
			titleLabel.setText(bundle.get("setting"));
			rateButton.setText(bundle.get("rate_us"));
		}
		return "";
	}

	@Override
	public void init(LogicGroup root) {
		// Runs before any builder so that the base popup setup is in place before controls are
		// added to root.
		super.init(root);

		root.setSize(450, 653);
		// A centred origin makes the scale animation in "show" grow and shrink around the middle
		// of the panel.
		root.setOrigin(Align.center);

		// background
		services.img().nPatch("com_nine",150,150,150,150)
				.size(root.getWidth(),root.getHeight())
				.group(root, 0, 0, Align.center | Align.bottom)
				.build();

		// title
		titleLabel = services.lbl()
				.fontScale(1f)
				.text(bundle.get("setting"))
				.group(root, 0, root.getHeight()/2.0f-57, Align.center)
				.build();

		// Rate btn
		rateButton = (PressableButton) services.jkBtn()
				.bg("com_btn_yellow").bgd("com_btn_yellow")
				.lbl(bundle.get("rate_us"), 0.9f)
				.lblPos(30,5, Align.center)
				.icon("star",1,1).icoPos(11,9, Align.bottomLeft)
				.click(this,"rate_us", 0, null)
				.group(root,0,73, Align.center | Align.bottom)
				.build();

		// Sound and music share the offset 85,383 but align bottomLeft and bottomRight, so they
		// sit as a mirrored pair on one row; vibrate is centred below them at 231.
		soundToggle = services.chkBtn()
				.isCheck(session.setting.soundOn)
				.dCheckboxOn("sound_on")
				.dCheckboxOff("sound_off")
				.group(root, 85,383, Align.bottomLeft)
				.click(this,"sound_toggle", 0, null)
				.build();

		musicToggle = services.chkBtn()
				.isCheck(session.setting.musicOn)
				.dCheckboxOn("music_on")
				.dCheckboxOff("music_off")
				.click(this,"music_toggle", 0, null)
				.group(root, 85,383, Align.bottomRight)
				.build();

		vibrateToggle = services.chkBtn()
				.isCheck(session.setting.vibrateOn)
				.dCheckboxOn("vibrate_on")
				.dCheckboxOff("vibrate_off")
				.click(this,"vibrate_toggle", 0, null)
				.group(root, 0,231, Align.center | Align.bottom)
				.build();

		// close btn
		services.jkBtn()
				.bg("com_close")
				.group(root, -20,35, Align.topRight)
				.click(this,"quit", 0, null)
				.build();
	}
}
