/*
 * Builds scene2d Label actors from one shared builder object: newBuilder resets it and installs
 * the adapters, the fluent setters record text, font key, colour, scale, alignment and wrap, and
 * build makes a LabelStyle from the font the adapter returns for the key. With locale on, the
 * label is an anonymous subclass whose setText swaps in the adapter's primary font. internalBuild
 * then applies alignment, wrap and text before the parent builder's settings.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import sdk.extend.GameApp;
import sdk.utils.protocols.SettingAdapter;

public class LabelBuilder extends ActorBuilder<Label> {
    /**
     * Every newBuilder call returns this same object, so one label must be built before the next
     * newBuilder call starts another.
     */
    private final static LabelBuilder inst = new LabelBuilder();
    int alignment;
    boolean wrap;
    String text;
    Color fontColor;
    float fontScale;
    String fontKey;
    SettingAdapter sAdapter;
    boolean locale;

    public static LabelBuilder newBuilder(ResourceAdapter adapter, SettingAdapter sAdapter) {
        // Reset runs first because it clears sAdapter; assigning the adapters afterwards keeps
        // them.
        inst.commonReset();
        inst.adapter = adapter;
        inst.sAdapter = sAdapter;
        return inst;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        wrap = false;
        alignment = Align.left;
        text = "";
        fontColor = Color.WHITE;
        fontScale = 1;
        // The default font key is read from the app's asset source on every reset.
        this.fontKey = GameApp.asset().getPrimaryFontKey();
        sAdapter = null;
        locale = true;
    }

    public LabelBuilder font(String fontKey) {
        this.fontKey = fontKey;
        return this;
    }

    public LabelBuilder fontColor(String color) {
        // The string is parsed with Color.valueOf as a hex colour.
        this.fontColor = Color.valueOf(color);
        return this;
    }

    public LabelBuilder fontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public LabelBuilder locale(boolean locale) {
        this.locale = locale;
        return this;
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder textAlign(int align) {
        this.alignment = align;
        return this;
    }

    public LabelBuilder textWrap(boolean wrap) {
        this.wrap = wrap;
        return this;
    }

    @Override
    public Label build() {
        Label label;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        if (locale) {
            labelStyle.font = adapter.bmFont(fontKey);
            labelStyle.fontColor = fontColor;
            if (labelStyle.font == null) {
                labelStyle.font = adapter.bmFont(fontKey);
            }
            label = new Label(text, labelStyle) {
                {
                    fontKey = LabelBuilder.this.fontKey;
                    adapter = LabelBuilder.this.adapter;
                }

                @Override
                public void setFontScale(float fontScale) {
                    super.setFontScale(fontScale);

                }

                @Override
                public void setPosition(float x, float y, int alignment) {
                    super.setPosition(x, y, alignment);
                }

                // Every setText call, including the one internalBuild makes, replaces the style's
                // font with the adapter's primary font, so a locale label ends up drawn with that
                // font whatever the font key was.
                @Override
                public void setText(CharSequence newText) {
                    getStyle().font = adapter.primaryFont();
                    super.setStyle(getStyle());
                    super.setText(newText);
                }
            };
        } else {
            labelStyle.font = adapter.bmFont(fontKey);
            labelStyle.fontColor = fontColor;
            label = new Label(text, labelStyle);
        }
        // Scale is applied in both branches alike, before the shared alignment, wrap and text
        // settings.
        label.setFontScale(fontScale);
        internalBuild(label);
        return label;
    }

    @Override
    protected void internalBuild(Label label) {
        label.setAlignment(alignment);
        label.setWrap(wrap);
        // Text is set again here, which in locale mode goes through the overridden setText.
        label.setText(text);
        super.internalBuild(label);
    }
}
