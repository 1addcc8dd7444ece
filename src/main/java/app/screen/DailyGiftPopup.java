/*
 * Daily gift calendar popup. init builds a white backdrop, a frame, a close button, a title, a
 * three-column grid with one cell per DailyGiftDto and a description. "show" clears running
 * effects, refreshes the cell states and stacks a screenshot and the root as popups with a quick
 * scale-in. "receive_gift" records the claim in the session, applies the gift's effect, asks stage
 * actor 1 to refresh money and refreshes the cells. "update_state_gift" marks cells as claimed or
 * claimable, and "locale_change" reloads all texts. Each cell's children are tagged with indexes 1
 * to 5, and the brightness and state code looks them up by those indexes.
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.dto.DailyGiftDto;
import model.effects.EffectManager;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.component.DtoGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.ProgressGrid;

import ui.UIServices;

public class DailyGiftPopup extends BasePopup {
	//------------------------------------
	//---------- prop ------------------
	//------------------------------------
	Label titleLabel, descLabel;
	/**
	 * Cells are looked up with query(n) for n from 1 upward, in the order they were added in init.
	 */
	ProgressGrid grid;
	
	//------------------------------------
	//---------- constructor ------------------
	//------------------------------------
	public DailyGiftPopup(GameStage c, AssetLoader s, Session ses) {
		super(c, s,ses);
	}
	//----------- util ---------------
	private DtoGroup makeGiftCell(DailyGiftDto dto) {
		// The cell takes the gift's id, so the cell and its gift share one number.
		DtoGroup p = services.dtoGroup(141, 145);
		p.id = dto.id;
		//------- bg
		services.img().region("daily_gift_frm").group(p, 0, 0, Align.bottomLeft).idx(1).build();
		//-------- icon
		services.img().region(dto.resKey).group(p, 0, 0, Align.center).idx(2).build();
		//-------- icon check
		services.img().region("daily_check").group(p, 0, 0, Align.center).visible(false).idx(3).build();
		//-------- label day
		String dayLb = bundle.get("day") + " " + dto.id;
		services.lbl().fontScale(0.6f).text(dayLb).fontColor("#A95819")
		.group(p, 0, 0, Align.center | Align.top).idx(4)
		.build();
		//-------- label coin
		String coinLb = UIServices.currency(dto.effect.get(2));
		services.lbl().fontScale(0.6f).locale(false).text(coinLb).fontColor("#A95819")
		.group(p, 0, 0, Align.center | Align.bottom).idx(5)
		.build();
		//------
		setCellBrightness(p, 0.5f);
		// The origin is centered so the pulsing scale in update_state_gift grows from the middle
		// of the cell.
		p.setOrigin(Align.center);
		return p;
	}
	private void setCellBrightness(LogicGroup p, float brt) {
		// Index 3, the check mark, is never dimmed, so it is always at full brightness when it is
		// shown.
		p.query(1).setColor(brt, brt, brt, 1);
		p.query(2).setColor(brt, brt, brt, 1);
		p.query(4).setColor(brt, brt, brt, 1);
		p.query(5).setColor(brt, brt, brt, 1);
	}
	
	//------------------------------------
	//---------- methods ------------------
	//------------------------------------
	
	@Override
	public String handleEvent(Actor s, String code, int id, Object data) {
		if (code.equals("show")) {
			//tat cac hieu ung neu co
			context.clearEffect();
			
			//--- update state nut
			root.handleEvent(s, "update_state_gift", id, null);
			//add ani
			Image shot = context.takeScreenShot(true, true);
			context.addPopUp(shot, 0, 0, Align.center);
			context.addPopUp(root, 0, 0, Align.center);
			//------- init data -----
			root.setScale(1.5f);
			root.addAction(fadeIn(0.1f));
			root.addAction(scaleTo(1.0f, 1.0f, 0.1f, Interpolation.linear));
		}
		
		//dong popup
		if (code.equals("quit")) {
			services.playSound("common_button");
			context.clearPopupNoDelay();
		}
		
		if (code.equals("receive_gift")) {
			services.playSound("reward_get");
			//----bo listener
			Actor cell = grid.query(id);
			// Removing the pulse and the click listener stops the same gift from being claimed
			// twice; the scale is reset because the pulse may have stopped part-way, near 1.1x.
			cell.setScale(1, 1);cell.clearActions();cell.clearListeners();
			//------- logic ------
			DailyGiftDto gift = DailyGiftDto.gifts.get(id);
			session.dailyGift.receiveGift(id);
			EffectManager.inst().handleEffect(session, gift.effect);
			// Stage actor 1 is told to redraw money after the gift's effect has changed the
			// session.
			context.query(1).handleEvent(null, "update_money", 0, null);
			//---- reload state
			root.handleEvent(s, "update_state_gift", id, null);
		}
		if (code.equals("update_state_gift")) {
			// The loop walks cells 1 to id. Earlier cells get the check mark shown, the icon
			// hidden and full brightness. Cell id becomes clickable and pulses only if today's
			// gift is not yet received. Example id=3, not received: cells 1 and 2 are checked and
			// cell 3 pulses. With id=3 already received, cells 1 to 3 are all checked.
			for(int i = 0; i < id; i++) {
				LogicGroup cell = (LogicGroup) grid.query(i+1);
				// Old actions and listeners are cleared first, so repeated refreshes do not stack
				// pulses or clicks.
				cell.clearActions();cell.clearListeners();
				if(!session.dailyGift.getIsReceiveGift() && i + 1 == id) {
					root.addClick(cell, this, "receive_gift", i+1, null);
					setCellBrightness(cell, 1f);
					cell.addAction(forever(sequence(
						scaleTo(1.1f,1.1f,0.4f,Interpolation.linear)
						,scaleTo(1.0f,1.0f,0.4f,Interpolation.linear)
					)));
					// The break skips the check-mark steps below, so the claimable cell keeps its
					// gift icon.
					break;
				}
				//------ neu co
				cell.query(2).setVisible(false);
				cell.query(3).setVisible(true);
				setCellBrightness(cell, 1f);
			}
		}
		
		//----change locale
		if(code.equals("locale_change")) {
			String key = session.setting.getI18nKey();
			bundle = services.getI18NBundle(key);
			titleLabel.setText(bundle.get("daily_gift"));
			descLabel.setText(bundle.get("daily_gift_desc"));
			//----update ngay trong lich
			for(int i = 0; i < DailyGiftDto.gifts.size; i++) {
				((Label)((LogicGroup)grid.query(i+1)).query(4)).setText(bundle.get("day") + " " + (i + 1));
			}
		}
		// Every event code returns an empty string.
		return "";
	}

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	@Override
	public void init(LogicGroup dg) {
		super.init(dg);
		
		// The size is set before any children, because the title and panel positions read
		// dg.getHeight(); dg and root are the same group.
		root.setSize(507, 780);
		root.setOrigin(Align.center);
		//----nen mo den
		services.img()
			.solid("FFFFFF", 0.8f)
			.size(context.getWidth(), context.getHeight())
			.group(dg, 0, 0, Align.center)
			.build();
		
		
		//-----hinh chinh
		services.img().nPatch("com_nine", 150, 150, 150, 150)
		.size(dg.getWidth(), dg.getHeight())
		.group(dg, 0, 0, Align.center | Align.bottom)
		.build();
		
		//------ nut dong ----------------
		services.jkBtn().bg("com_close")
		.group(dg, -20, 35, Align.topRight)
		.click(this, "quit", 0, null)
		.build();
		
		//---- title
		titleLabel = services.lbl().text(bundle.get("daily_gift"))
		.group(dg, 0, dg.getHeight()/2 - 57, Align.center)
		.build();
		
		//--- content ( topic, desc, money, awards...)
		grid = services.dtoGrid()
		.col(3)
		.pad(6)
		.build();
		// Gifts are read with keys 1 through size, so their cell order follows those keys.
		for(int i = 0; i < DailyGiftDto.gifts.size; i++) {
			grid.addGrid(makeGiftCell(DailyGiftDto.gifts.get(i + 1)));
		}
		// The grid sits 60 above the bottom of the panel, under the description.
		root.addActor(grid, 0, 60, Align.center | Align.bottom);
		
		//----- daily_gift_desc
		descLabel = services.lbl().fontScale(0.9f).text(bundle.get("daily_gift_desc")).fontColor("#A95819")
		.textWrap(true)
		.group(dg, 25, 150, Align.topLeft)
		.build();
		// 25 left offset + 460 width = 485, which keeps the wrapped text inside the 507-wide
		// panel.
		descLabel.setWidth(460);
		descLabel.setAlignment(Align.center);
		
	}

	/**
	 * Nothing happens here; the popup is shown through the "show" event.
	 */
	@Override
	public void enterStage(Group parent) {
		
	}
}
