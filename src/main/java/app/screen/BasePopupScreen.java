/*
 * A thin subclass that passes the stage, asset loader and session to BasePopup and adds nothing
 * else.
 */
package app.screen;

import model.Session;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;

//Base of the full-screen popups (main menu, level start, level won); the shape is BasePopup's

public class BasePopupScreen extends BasePopup {

	public BasePopupScreen(GameStage c, AssetLoader s, Session ses) {
		super(c, s, ses);
	}

}
