/*
 * Shows a spin-wheel prize and pays it out. show must come first: it stores the SpinResult passed
 * as data, stacks the screenshot, the dim layer and the panel, and fills in the gift icon and
 * quantity. claim_reward credits coin prizes through EffectManager, flies coins to the money
 * display and closes the popup. show_ads plays a rewarded video and then always goes on to
 * claim_reward. init builds the widgets once, and act turns the glow image every frame.
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import sdk.utils.AssetLoader;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.component.view.SpinComponent;

import ui.UIServices;

public class WheelRewardPopup extends BasePopup{

	/**
	 * A full-screen dim layer, kept out of the panel group and added by show.
	 */
	Image background;
	/**
	 * effectImage turns in act; giftIcon is redrawn with the prize texture on every show.
	 */
	Image giftIcon, effectImage;
	Label qtyLabel, congratsLabel;
	PressableButton claimButton, adsButton;
	/**
	 * Set by show and read by claim_reward and show_ads, so both need an earlier show.
	 */
	SpinComponent.SpinResult reward;
	
	//------------------------------------
	//---------- constructor ------------------
	//------------------------------------
	public WheelRewardPopup(GameStage c, AssetLoader s, Session ses) {
		super(c, s,ses);
	}

	
	@Override
	public void enterStage(Group parent) {
		
	}
	
	@Override
	public void act(float delta) {
		// The rotation only grows; for example, after 3.6 s it has turned 360 degrees further.
		super.act(delta);
		
		// Turns 100 degrees per second. The origin is centred in init so it spins in place. init
		// must run before act.
		effectImage.setRotation(effectImage.getRotation() + delta * 100);
	}
	
	@Override
	public String handleEvent(Actor s, String code, int id, Object data) {
		// data must be a SpinComponent.SpinResult; the cast fails for any other type.
		if (code.equals("show")) {
			//get reward
			reward = (SpinComponent.SpinResult) data;
			//add ani
			Image shot = context.takeScreenShot(true, true);
			// Screenshot, dimmed background and panel are added in that order, with the panel
			// last.
			context.addPopUp(shot, 0, 0, Align.center);
			context.addPopUp(background, 0, 0, Align.center);
			context.addPopUp(root, 0, 0, Align.center);
			//------- init data -----
			root.setScale(0);
			// Fades in over 0.3 s while scaling from 0 to 1 over 0.6 s; swingOut goes past 1
			// before it settles.
			root.addAction(fadeIn(0.3f));
			root.addAction(scaleTo(1.0f, 1.0f, 0.6f, Interpolation.swingOut));
			//----effect
			TextureRegion tg = reward.getTG();
			// A new drawable is made from the prize's texture region on every show.
			giftIcon.setDrawable(services.getNewDrawable(tg));
			// Size follows the reward region's pixel size, so the icon is re-centred 40 above the
			// middle after every resize.
			giftIcon.setSize(tg.getRegionWidth(), tg.getRegionHeight());
			giftIcon.setPosition(root.getWidth()/2, root.getHeight()/2 + 40, Align.center);
			qtyLabel.setText(reward.getQtyText());
		}
		
		//----nhan thuong le
		if (code.equals("claim_reward")) {
			// Only coin prizes are credited and animated; any other type just closes the popup.
			if(reward.itemType() == SpinComponent.ItemType.COIN) {
				//----update money
				EffectManager.handleEffect(session, "1,1,"+reward.getQty()+",0");
				Vector2 st = GameStage.absPos(giftIcon, 0, 0, Align.center);
				// The end point is 5,6 from the bottom-left corner of query(10).query(1).
				Vector2 ed = GameStage.absPos(context.query(10).query(1), 5, 6, Align.bottomLeft);
				// Coins fly from the gift icon to a child of query(10). Both money labels refresh
				// only when the animation ends.
				UIServices.moneyAnimBridge(10, st.x, st.y, ed.x, ed.y, () -> {
					context.query(1).handleEvent(null, "update_money", 0, null);
					context.query(10).handleEvent(null, "update_money", 0, null);
				});
			}
			
			
			// The popup closes right away, before the animation callback runs.
			context.clearPopupNoDelay();
			return "";
		}

		//----nhan thuong x2
		if (code.equals("show_ads")) {
			services.PlaySound("common_button");
			// When no video is ready, a banner appears and nothing is claimed, so the popup stays
			// open.
			if (!services.platform.isVideoRewardReady()) {
				showBanner(bundle.get("ads_not_avail"));
				return "";
			}
			// A watched video credits the coins once here and once more through claim_reward; an
			// unwatched one claims the plain reward.
			services.platform.ShowVideoReward(isSuccess -> {
				if (isSuccess && reward.itemType() == SpinComponent.ItemType.COIN) EffectManager.handleEffect(session, "1,1," + reward.getQty() + ",0");
				// Passes on the original actor and id; data is null, which claim_reward never
				// reads.
				handleEvent(s, "claim_reward", id, null);
			});
			return "";
		}

		//----change locale
		if(code.equals("locale_change")) {
			// Reloads the bundle, then rewrites the three texts that init built from it.
			bundle = services.getI18NBundle(session.setting.getI18nKey());
			congratsLabel.setText(bundle.get("congrats"));
			claimButton.setText(bundle.get("receive"));
			adsButton.setText(bundle.get("receive") + " x2");
		}
		return "";
	}

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	@Override
	public void init(LogicGroup dg) {
		super.init(dg);
		
		// The panel has a fixed size of 505x780. The full-screen background is not put in dg;
		// "show" adds it to the popup layer on its own.
		dg.setSize(505, 780);
		// The centred origin makes the show scale animation grow around the middle.
		dg.setOrigin(Align.center);
		//----nen mo den
		background = services.img()
		.solid("FFFFFF", 0.8f)
		.size(context.getWidth(), context.getHeight())
		.build();
		
		
		//------ ribbon ----------------
		services.img().region("vic_ribbon")
		.group(dg, 0, 0, Align.center | Align.top)
		.build();
		
		//------ effect sao ----------------
		effectImage = services.img().region("vic_effect")
		.origin(Align.center)
		.group(dg, 0, 20, Align.center)
		.build();
		
		//-----hinh chinh
		giftIcon = services.img().region("vic_gift")
		.click(this, "check_star", 0, null)
		.origin(Align.center)
		.group(dg, 0, 40, Align.center)
		.build();
		
		
		//---- title
		congratsLabel = services.lbl()
		.text(bundle.get("congrats"))
		.group(dg, 0, 40, Align.center | Align.top)
		.build();
		
		
		//--- content ( money, text...)
		services.lbl().text("x1").fontScale(1.4f)
		.group(dg, 0, -100, Align.center)
		.build();
		
		//------ nhan ----------------
		claimButton = (PressableButton) services.jkBtn()
		.bg("com_btn_yellow").bgd("com_btn_yellow")
		.lbl(bundle.get("receive"), 1f).lblPos(0, 2, Align.center)
		.click(this, "claim_reward", 6, null)
		.group(dg, 0, 134, Align.center | Align.bottom)
		.build();
		
		// Attached to the claim button rather than the panel, so it moves with the button.
		qtyLabel = services.lbl().locale(false)
		.fontScale(0.9f).text("").visible(false)
		.group(claimButton, 80, 2, Align.center | Align.right)
		.build();
		qtyLabel.setColor(Color.valueOf("#A95819"));
		
		//------ nhan x2 ----------------
		adsButton = (PressableButton) services.jkBtn()
		.bg("com_btn_blue").bgd("com_btn_blue")
		.lbl(bundle.get("receive") + " x2", 1f).lblPos(15, 2, Align.center)
		.icon("icon_ads", 1, 1).icoPos(14, 15, Align.bottomLeft)
		.click(this, "show_ads", 0, null)
		.group(dg, 0, 20, Align.center | Align.bottom)
		.build();
	}

}
