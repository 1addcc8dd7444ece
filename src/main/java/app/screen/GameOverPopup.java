/*
 * Game-over dialog. init builds a separate full-stage white backdrop, a nine-patch panel, an inner
 * board, a title, a message and a home button that starts hidden. "show" clears other popups and
 * stacks a screenshot, the backdrop and the root. Only when the stage accepts the root does it
 * play a sound, run an elastic scale-in, queue "show_effect" and play a "bye" effect at the
 * dialog's center. "show_effect" brings the home button in after a second with a firework, "home"
 * switches the screen to "welcome", and "locale_change" reloads the texts.
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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

public class GameOverPopup extends BasePopup {

	//------------------------------------
	//---------- prop ------------------
	//------------------------------------
	Image background;
	Label titleLabel, messageLabel;
	PressableButton homeButton;
	
	//------------------------------------
	//---------- constructor ------------------
	//------------------------------------
	public GameOverPopup(GameStage c, AssetLoader s, Session ses) {
		super(c,s,ses);
	}

	
	@Override
	public String handleEvent(Actor s, String code, int id, Object data) {
		if (code.equals("show")) {
			
			// The home button starts at scale 0 and only grows in "show_effect", so it cannot be
			// pressed before the intro ends.
			homeButton.setScale(0,0);
			
			// Existing popups are cleared first so this dialog is not stacked on another one.
			context.clearPopupNoDelay();
			//add ani
			Image shot = context.takeScreenShot(true, true);
			context.addPopUp(shot, 0, 0, Align.center);
			context.addPopUp(background, 0, 0, Align.center);
			// Only the result of adding the root controls the intro; the screenshot and backdrop
			// are added either way.
			boolean res = context.addPopUp(root, 0, 0, Align.center);
			if (res) {
				services.playSound("nextLevel");
				//------- init data -----
				background.setVisible(true);
				root.setVisible(true);
				// The root grows from scale 0 to 1 over 0.4s with an elastic ease while it fades
				// in over 0.3s.
				root.setScale(0);
				root.addAction(fadeIn(0.3f));
				root.addAction(scaleTo(1.0f, 1.0f, 0.4f, Interpolation.elastic));
				// "show_effect" is delivered through an action on the root's queue, started
				// together with the scale actions.
				root.addAction(ExtAction.event(this, 1, "show_effect",0,0));
				// The root's center is turned into stage coordinates so the "bye" effect lines up
				// with the dialog.
				Vector2 pos = GameStage.absPos(root, Align.center);
				EffectManager.handleEffect("bye", 499, 100, (int)pos.x, (int)pos.y);
			}
		}
		
		if(code.equals("show_effect")) {
			// A 1s delay then a 0.4s swing-out scale, so the home button is fully shown about 1.4s
			// after "show_effect".
			homeButton.addAction(delay(1, scaleTo(1,1,0.4f,Interpolation.swingOut)));
			EffectManager.handleEffect("fireWork2", 499, 100, 310, 0);
			services.playSound("starBlow");
		}
		
		
		if (code.equals("quit")) {
			context.clearPopupNoDelay();
			services.playSound("common_button");
		}
		
		if (code.equals("home")) {
			services.playSound("common_button");
			// The screen is changed to "welcome" with a context built for "play".
			context.curScreen.changeScreen(ScreenContext.inst("play", "",0,0,null), "welcome");
		}
		
		//----change locale
		if(code.equals("locale_change")) {
			bundle = services.getI18NBundle(session.setting.getI18nKey());
			titleLabel.setText(bundle.get("gameov"));
			messageLabel.setText(bundle.get("gov_msg"));
			homeButton.setText(bundle.get("home"));
		}
		return "";
	}

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	@Override
	public void init(LogicGroup dg) {
		super.init(dg);
		
		// The size is set before the children because the panel and title positions read
		// dg.getWidth() and dg.getHeight().
		dg.setSize(566, 792);
		dg.setOrigin(Align.center);
		//----nen mo den
		background = services.img()
			.solid("FFFFFF", 0.8f)
			.size(context.getWidth(), context.getHeight())
			.build();
		
		//-----hinh chinh
		services.img().nPatch("com_nine", 150, 150, 150, 250)
		.size(dg.getWidth(), dg.getHeight())
		.group(dg, 0, 0, Align.center | Align.bottom)
		.build();
		
		// The inner board is 90% of the panel width (566 * 0.9 = 509.4) by 350 and sits 50 above
		// center.
		services.img().nPatch("com_board_vic", 40, 40, 40, 40)
		.size(dg.getWidth()*0.9f, 350)
		.group(dg, 0, 50, Align.center)
		.build();
		
		//---- title
		titleLabel = services.lbl().text(bundle.get("gameov"))
		.group(dg, 0, dg.getHeight()/2 - 57, Align.center)
		.build();
		
		
		//-------messsage----------
		messageLabel = services.lbl().fontScale(0.9f).fontColor("#A95819").textAlign(Align.center).textWrap(true)
		.text(bundle.get("gov_msg"))
		.group(dg, 30, 30, Align.center | Align.left)
		.build();
		messageLabel.setAlignment(Align.center);
		// The message wraps within 509.4 px, the same width as the inner board.
		messageLabel.setWidth(dg.getWidth()*0.9f);
		
		//--------- nut home --------------
		homeButton = (PressableButton) services.jkBtn().bg("com_btn_green")
		.lbl(bundle.get("home"), 0.7f).lblPos(0, 0, Align.center)
		.click(this, "home", 0, null)
		.origin(Align.center)
		.group(dg, 0, 80, Align.center | Align.bottom)
		.build();
	}

	/**
	 * Nothing happens here; the dialog is shown through the "show" event.
	 */
	@Override
	public void enterStage(Group parent) {
		
	}
}
