/*
 * Builds TextButton widgets by copying the inherited state drawables, press and check offsets,
 * font and per-state font colours into a fresh TextButtonStyle. newBuilder resets the shared
 * builder object and then sets the font to the adapter's primary font.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class TextButtonBuilder extends ControlBuilder<TextButton> {
    private final static TextButtonBuilder inst = new TextButtonBuilder();

    private TextButtonBuilder() {
    }

    public static TextButtonBuilder newBuilder(ResourceAdapter adapter) {
        inst.adapter = adapter;
        inst.commonReset();
        // Set after commonReset, so the reset cannot override it.
        inst.font = adapter.primaryFont();
        return inst;
    }

    @Override
    public TextButton build() {
        // A new style per build means buttons from separate builds never share a style object, so
        // changing one button's style leaves the others alone.
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.checked = checked;
        btnStyle.checkedFocused = checkedFocused;
        btnStyle.checkedOver = checkedOver;
        btnStyle.disabled = disabled;
        btnStyle.down = down;
        btnStyle.focused = focused;
        btnStyle.over = over;
        btnStyle.up = up;
        btnStyle.checkedOffsetX = checkedOffsetX;
        btnStyle.checkedOffsetY = checkedOffsetY;
        btnStyle.pressedOffsetX = pressedOffsetX;
        btnStyle.pressedOffsetY = pressedOffsetY;
        btnStyle.unpressedOffsetX = unpressedOffsetX;
        btnStyle.unpressedOffsetY = unpressedOffsetY;

        btnStyle.font = font;
        btnStyle.checkedFontColor = checkedFontColor;
        btnStyle.checkedOverFontColor = checkedOverFontColor;
        btnStyle.disabledFontColor = disabledFontColor;
        btnStyle.downFontColor = downFontColor;
        btnStyle.fontColor = fontColor;
        btnStyle.overFontColor = overFontColor;
        // The button is created with the completed style, then internalBuild applies the inherited
        // settings.
        TextButton textButton = new TextButton(text, btnStyle);
        internalBuild(textButton);
        return textButton;
    }

    @Override
    protected void internalBuild(TextButton textButton) {
        super.internalBuild(textButton);
    }
}
