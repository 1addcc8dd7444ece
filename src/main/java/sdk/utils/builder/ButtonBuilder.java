/*
 * Builds scene2d Buttons from the inherited drawable and offset settings through one shared static
 * instance. newBuilder resets that instance and returns it, so each call starts a new chain and
 * the previous chain's values are lost.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class ButtonBuilder extends ControlBuilder<Button> {
    private static final ButtonBuilder inst = new ButtonBuilder();

    private ButtonBuilder() {

    }

    public static ButtonBuilder newBuilder(final ResourceAdapter adapter) {
        //noinspection Duplicates
        inst.adapter = adapter;
        inst.commonReset();
        // Assigned after commonReset so the reset cannot overwrite it; the plain ButtonStyle built
        // below does not read the font.
        inst.font = adapter.primaryFont();
        return inst;
    }

    @Override
    protected void internalBuild(Button button) {
        super.internalBuild(button);
    }

    @Override
    public Button build() {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.checked = checked;
        style.checkedFocused = checkedFocused;
        style.checkedOver = checkedOver;
        style.disabled = disabled;
        style.down = down;
        style.focused = focused;
        style.over = over;
        style.up = up;

        style.checkedOffsetX = checkedOffsetX;
        style.checkedOffsetY = checkedOffsetY;
        style.pressedOffsetX = pressedOffsetX;
        style.pressedOffsetY = pressedOffsetY;
        style.unpressedOffsetX = unpressedOffsetX;
        style.unpressedOffsetY = unpressedOffsetY;

        Button button = new Button(style);
        internalBuild(button);

        return button;
    }
}
