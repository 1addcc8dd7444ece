/*
 * Builds scene2d CheckBoxes through one shared static instance. It copies the inherited drawables,
 * offsets, font, font colors and box images into a new CheckBoxStyle and adds an initial checked
 * state. Because newBuilder resets the instance, only one chain can be in progress at a time.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

public class CheckBoxBuilder extends ControlBuilder<CheckBox> {
    private static final CheckBoxBuilder inst = new CheckBoxBuilder();
    protected boolean isChecked;

    private CheckBoxBuilder() {
    }

    public static CheckBoxBuilder newBuilder(final ResourceAdapter adapter) {
        //noinspection Duplicates
        inst.adapter = adapter;
        inst.commonReset();
        inst.font = adapter.primaryFont();
        // commonReset does not touch this field, so it is cleared here; otherwise one chain's
        // checked state would carry into the next chain.
        inst.isChecked = false;

        return inst;
    }

    public CheckBoxBuilder isCheck(boolean checked) {
        this.isChecked = checked;
        return this;
    }

    @Override
    protected void internalBuild(CheckBox button) {
        super.internalBuild(button);
        // Applied after the base setup, so when isChecked is true the box shows its checked image
        // from the start.
        button.setChecked(isChecked);
    }

    @Override
    public CheckBox build() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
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

        // Unlike ButtonBuilder, this style uses the font set by newBuilder.
        style.font = font;
        style.checkedFontColor = checkedFontColor;
        style.checkedOverFontColor = checkedOverFontColor;
        style.disabledFontColor = disabledFontColor;
        style.downFontColor = downFontColor;
        style.fontColor = fontColor;
        style.overFontColor = overFontColor;

        style.checkboxOff = checkboxOff;
        style.checkboxOn = checkboxOn;
        style.checkboxOffDisabled = checkboxOffDisabled;
        style.checkboxOnDisabled = checkboxOnDisabled;
        style.checkboxOnOver = checkboxOnOver;
        style.checkboxOver = checkboxOver;


        CheckBox checkBox = new CheckBox(text, style);
        internalBuild(checkBox);

        return checkBox;
    }

}
