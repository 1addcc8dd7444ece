/*
 * Only keyUp is overridden, so every other input event is left unhandled here.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import sdk.extend.BaseScreen;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;

/**
 * First input processor of the game: the BACK key (caught by GameApp) returns to the welcome
 * screen, and from the welcome screen leaves the app.
 */
public class InputHandler extends InputAdapter {
    @Override
    public boolean keyUp(int keycode) {
        // Returning false passes other keys on; returning true marks BACK as consumed.
        if (keycode != Input.Keys.BACK) return false;
        BaseScreen screen = GameApp.renderer().curScreen;
        if (screen == null || "welc".equals(screen.name)) Gdx.app.exit();
        else screen.changeScreen(ScreenContext.inst(screen.name, "", 0, 0, null), "welcome");
        return true;
    }
}
