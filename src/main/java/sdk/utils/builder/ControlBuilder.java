/*
 * Base for the button builders. It stores the state drawables, press offsets, font, text and state
 * colours that a Button style needs, and commonReset wipes them between builds. Subclasses add
 * their own fields and call super.commonReset first.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Holds the style settings of the Button builders; each subclass copies them into a new style.
 */
public abstract class ControlBuilder<T extends Button> extends ActorBuilder<T> {
    Drawable checked, checkedFocused, checkedOver, disabled, down, focused, over, up;
    Drawable checkboxOff, checkboxOn, checkboxOffDisabled, checkboxOnDisabled, checkboxOnOver, checkboxOver;
    float checkedOffsetX, checkedOffsetY, pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY;
    BitmapFont font;
    String text;
    Color checkedFontColor, checkedOverFontColor, disabledFontColor, downFontColor, fontColor, overFontColor;

    @Override
    protected void commonReset() {
        super.commonReset();
        checked = checkedFocused = checkedOver = disabled = down = focused = over = up = null;
        checkboxOff = checkboxOn = checkboxOffDisabled = checkboxOnDisabled = checkboxOnOver = checkboxOver = null;
        checkedOffsetX = checkedOffsetY = pressedOffsetX = pressedOffsetY = unpressedOffsetX = unpressedOffsetY = 0f;
        font = null;
        // text resets to an empty string rather than null; every other field returns to null or 0.
        text = "";
        checkedFontColor = checkedOverFontColor = disabledFontColor = downFontColor = fontColor = overFontColor = null;
    }

    public ControlBuilder<T> dCheckboxOn(String region) {
        // The region name is looked up in the adapter's atlas and wrapped as a drawable; the
        // method returns this for chaining.
        this.checkboxOn = adapter.tgDrawable(region);
        return this;
    }

    public ControlBuilder<T> dCheckboxOff(String region) {
        this.checkboxOff = adapter.tgDrawable(region);
        return this;
    }
}
