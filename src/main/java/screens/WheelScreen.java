/*
 * Screen named "wheel": on first show it registers the wheel popup as component 10, and every show
 * adds the background and that component to the static UI.
 */
package screens;


import app.screen.WheelPopup;

import sdk.extend.BaseScreen;
import sdk.extend.ScreenContext;
import sdk.utils.component.LogicGroup;

public class WheelScreen extends BaseScreen {

    public WheelScreen() {
        name = "wheel";
    }

    public boolean built = false;

    private void addComponents(){
        renderer.addComponent(10, new LogicGroup(renderer.getWidth(), renderer.getHeight(), new WheelPopup(renderer, asset, session)));
    }
    @Override
    public void show(ScreenContext prevScreenContext) {
        // built keeps the popup from being registered twice when the screen is shown again.
        if (!built){
            addComponents();
            built = true;
        }

        asset.img().region("bg").group(renderer.staticUIRoot, 0, 0, 1).build();
        renderer.addStaticUI(renderer.query(10), 0, 0, 5);
    }
}
