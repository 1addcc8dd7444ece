/*
 * Full-stage lucky-wheel screen. init builds the wheel panel, a title, a spin button, a close
 * button and a coin button. enterStage fades and scales the screen in, refreshes the coin text and
 * queues "update_state" with 0 when money covers the wheel price, or 1 when it does not.
 * "start_spin" plays an effect and locks the spin button until "update_state" or
 * "update_touchable" unlocks it. "update_money" refreshes the coin text and "quit" switches the
 * screen to "welcome".
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.layout.GameConfig;
import app.wheel.WheelPanel;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameStage;
import sdk.extend.ScreenContext;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;

import ui.UIServices;

//Gồm 3 nút chính: đóng lại, spin, bấm chỗ tiền (show_ads)


public class WheelPopup extends BasePopup {

	//-----------------------------
	//------ prop --------
	//-----------------------------
	PressableButton coinButton, spinButton, closeButton;
	Label titleLabel;
	WheelPanel wheel;

	//-----------------------------
	//------ constructor --------
	//-----------------------------
	public WheelPopup(GameStage c, AssetLoader s, Session ses) {
		super(c, s, ses);
	}
	
	@Override
	public void enterStage(Group parent) {
		// Alpha is set to 0 first so fadeIn starts from fully transparent; at the same time the
		// scale goes from 1.5 to 1 over 0.3s.
		root.getColor().a = 0;
		root.setScale(1.5f);
		root.addAction(fadeIn(0.3f));
		root.addAction(scaleTo(1, 1,0.3f, Interpolation.linear));
		//update lai coin
		coinButton.setText(UIServices.currency(session.profile.money));
		//----update state phim spin
		int price = GameConfig.getPriceWheel();
		// Example: price 100 with money 150 gives 0, a fixed "x100" label and a coin icon; with
		// money 80 it gives 1, "Free" and the ads icon.
		int stt = session.profile.money >= price ? 0 : 1;
		// The state flag travels as the event id, which "update_state" reads as id.
		root.addAction(ExtAction.event(this, 0, "update_state", stt,0));
		
	}

	//-----------------------------
	//------ handler --------
	//-----------------------------
	@Override
	public String handleEvent(Actor s, String code, int id, Object data) {
		if (code.equals("quit")) {
			services.PlaySound("common_button");
			context.curScreen.changeScreen(ScreenContext.inst("wheel", "",0,0,null), "welcome");
		}
		
		if (code.equals("start_spin")) {
			services.PlaySound("common_button");
			EffectManager.handleEffect("308,0,0,0");
			// Disabling touch blocks repeated spins while one is running.
			spinButton.setTouchable(Touchable.disabled);
		}
		if (code.equals("update_state")) {
			// Each "update_state" turns touch back on, whichever branch is taken.
			spinButton.setTouchable(Touchable.enabled);
			String iconKey;
			if (id == 0) {
				spinButton.setText("x100");
				iconKey = "coin";
			}else {
				spinButton.setText("Free");
				iconKey = "icon_ads";
			}
			// A new icon image is built on every call and placed 40 in from the button's right
			// edge.
			spinButton.setIcon(services.img().region(iconKey).build(), 40, 0, Align.center | Align.right);
		}
		
		if (code.equals("update_touchable")) {
			// data must be a Touchable value, or the cast throws ClassCastException.
			closeButton.setTouchable((Touchable)data);
			spinButton.setTouchable((Touchable)data);
		}
		if(code.equals("update_money")) {
			coinButton.setText(UIServices.currency(session.profile.money));
		}
		if (code.equals("locale_change")) {
			bundle = services.getI18NBundle(session.setting.getI18nKey());
			titleLabel.setText(bundle.get("wheel"));
		}
		return "";
	}
	

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	@Override
	public void init(LogicGroup dg) {
		super.init(dg);
		
		// The root covers the whole stage, so the wheel and buttons are placed relative to the
		// stage center.
		dg.setSize(context.getWidth(), context.getHeight());
		dg.setOrigin(Align.center);
		//----nen mo den
		services.img()
		.solid("FFFFFF", 0.8f)
		.size(context.getWidth(), context.getHeight())
		.build();
		
		//------ wheel group ----------------
		wheel = GameStage.createWheel();
		// The wheel is centered, and the title, spin and close positions are all offsets from half
		// its height.
		root.addActor(wheel, 0,0,Align.center);
		//----tieu de
		services.img().region("spin_frm_title").group(dg, 0, wheel.getHeight()/2 + 50, Align.center).build();
		titleLabel = services.lbl().fontScale(1f).text(bundle.get("wheel"))
		.group(dg, 0, wheel.getHeight()/2 + 50, Align.center)
		.build();
		//------ spin btn ----------------
		spinButton = (PressableButton) services.jkBtn()
		.bg("com_btn_yellow").bgd("com_btn_yellow")
		.lbl(bundle.get("spin"), 1).lblPos(0, 0, Align.center)
		.click(this, "start_spin", 0, null)
		.group(dg, 0, -(wheel.getHeight()/2 + 150), Align.center)
		.build();
		
		//--------- close btn ------------
		closeButton = (PressableButton) services.jkBtn().bg("com_close")
		.group(dg, 63, wheel.getHeight()/2 -50, Align.center | Align.right)
		.click(this, "quit", 0, null)
		.build();
		

		//-------- money btn ---------------
		coinButton = (PressableButton) services.jkBtn()
		.bg("com_frame_coin").bgd("com_frame_coin")
		.lbl(services.lbl().font("primary_font").text(UIServices.currency(session.profile.money)).build())
		.lblPos(10, 3, Align.center)
		.click(this, "show_ads", 0, null)
		.group(root, 17, 22, Align.topRight)
		.idx(1)
		.build();
	}
}
