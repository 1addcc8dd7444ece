/*
 * Passes a "level_complete" event on to stage actor 8 as "show" with the same id, and builds
 * nothing beyond what BasePopup keeps.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import model.Session;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.component.LogicGroup;

public class LevelCompletePopup extends BasePopup {
	
	public LevelCompletePopup(GameStage c, AssetLoader s, Session ses) {
		super(c, s,ses);
	}
	
	@Override
	public String handleEvent(Actor s, String code, int id, Object data) {
		if (code.equals("level_complete")) {
			// The level id is passed on as the event id.
			context.query(8).handleEvent(null, "show", id, null);
		}
		return "";
	}

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	@Override
	public void init(LogicGroup dg) {
		super.init(dg);
	}
}
