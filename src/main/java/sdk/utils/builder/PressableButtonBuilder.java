/*
 * Assembles a PressableButton in fluent steps. bg, bgd, lbl, icon and the position methods fill
 * fields. build hands those fields to the button, runs the base setup and adds the press feedback.
 * Images and labels are built on the spot through the Image and Label builders, so each setter
 * fetches its resources when it is called, not at build.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import sdk.extend.GameApp;
import sdk.utils.component.view.PressableButton;
import sdk.utils.protocols.SettingAdapter;

/**
 * Builds a PressableButton from a normal background, a pressed background, an optional label and
 * an optional icon. One shared instance serves every newBuilder call, so finish one build() before
 * starting the next. Pad and align values are not reset, so they keep the last values set on this
 * instance.
 */
public class PressableButtonBuilder extends GroupBuilder<PressableButton> {
    private static final PressableButtonBuilder inst = new PressableButtonBuilder();

    Image bg;
    Image icon;
    Label lbl;
    /**
     * Used only when icon or lbl is set; otherwise build ignores them.
     */
    int icoAlign;
    float icoPadY;
    float icoPadX;
    int lblAlign;
    float lblPadY;
    Image bgd;
    /**
     * Cleared by commonReset and set again by newBuilder; the lbl overload that takes a font key
     * passes it on to LabelBuilder.
     */
    SettingAdapter sAdapter;
    String fontKey;
    Color fontColor;
    float lblPadX;

    private PressableButtonBuilder() {
    }

    public static PressableButtonBuilder newBuilder(ResourceAdapter adapter, SettingAdapter sAdapter) {
        // Reset must run before the adapters are assigned, because commonReset clears sAdapter.
        inst.commonReset();
        inst.adapter = adapter;
        inst.sAdapter = sAdapter;
        return inst;
    }

    public PressableButtonBuilder bg(String region) {
        // Builds the Image now, from the adapter given to newBuilder; calling bg twice keeps only
        // the second image.
        this.bg = ImageBuilder.newBuilder(this.adapter).region(region).build();
        return this;
    }

    public PressableButtonBuilder bgd(String region) {
        this.bgd = ImageBuilder.newBuilder(this.adapter).region(region).build();
        return this;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        this.icon = null;
        this.lbl = null;
        this.bg = null;
        this.bgd = null;
        this.sAdapter = null;
        // Every new builder starts with the primary font key. Only the lbl overload that takes a
        // font key changes it.
        this.fontKey = GameApp.asset().getPrimaryFontKey();
        this.fontColor = null;
    }

    public PressableButtonBuilder fontColor(Color fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public PressableButtonBuilder icoPos(float icoPadX, float icoPadY, int icoAlign) {
        this.icoPadX = icoPadX;
        this.icoPadY = icoPadY;
        this.icoAlign = icoAlign;
        return this;
    }

    public PressableButtonBuilder icon(String region, float sx, float sy) {
        // sx and sy scale the icon image itself, separately from the scale the button takes while
        // pressed.
        this.icon = ImageBuilder.newBuilder(this.adapter).region(region).scale(sx, sy).build();
        return this;
    }

    public PressableButtonBuilder lbl(String text, String fontKey, float fontScale) {
        this.fontKey = fontKey;
        // This uses the sAdapter passed to newBuilder. It also resets the shared LabelBuilder
        // instance.
        this.lbl = LabelBuilder.newBuilder(adapter, sAdapter).text(text).font(fontKey).fontScale(fontScale).build();
        return this;
    }

    public PressableButtonBuilder lbl(String text, float fontScale) {
        // The label is built with locale off, and fontKey is left unchanged.
        this.lbl = GameApp.asset().lbl().text(text).fontScale(fontScale).locale(false).build();
        return this;
    }

    public PressableButtonBuilder lbl(Label lbl) {
        // A ready label is used as given; build still applies fontColor to it when fontColor is
        // set.
        this.lbl = lbl;
        return this;
    }

    public PressableButtonBuilder lblPos(float lblPadX, float lblPadY, int lblAlign) {
        this.lblPadX = lblPadX;
        this.lblPadY = lblPadY;
        this.lblAlign = lblAlign;
        return this;
    }

    @Override
    public PressableButton build() {
        // Makes a new button on every call, while the builder fields stay filled until the next
        // newBuilder.
        PressableButton button = new PressableButton();
        button.setBg(bg);
        button.setBgd(bgd);
        if (lbl != null) {
            // A null fontColor leaves the label's own color in place.
            if (fontColor != null) {
                // setColor tints the whole label actor, and that tint multiplies with the font's
                // own colour.
                lbl.setColor(fontColor);
            }
            button.setLabel(lbl, lblPadX, lblPadY, lblAlign);
        }
        if (icon != null) {
            button.setIcon(icon, icoPadX, icoPadY, icoAlign);
        }
        // Runs after the children are attached, so the base setup applies to the finished button.
        internalBuild(button);
        button.addListener(new ClickListener() {
            final int origin = PressableButtonBuilder.this.origin;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                // While pressed, the button shrinks to 97% around its center.
                button.setOrigin(Align.center);
                // Example: a 200 by 80 button draws at 194 by 77.6 while held, shrinking evenly
                // toward its center.
                button.setScale(0.97f);
                // super starts click tracking, and its true return keeps touchUp coming to this
                // listener.
                return super.touchDown(event, x, y, pointer, b);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
                // super runs first, so clicked handlers fire before the scale is restored.
                super.touchUp(event, x, y, pointer, button1);
                button.setScale(1);
                // Restores the origin the button was built with; the shared builder may hold
                // another one by now.
                button.setOrigin(origin);
            }
        });
        return button;
    }
}
