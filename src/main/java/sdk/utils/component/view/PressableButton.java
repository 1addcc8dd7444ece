/*
 * A button-like AlignGroup made of a background image, an optional pressed image, an icon and a
 * label. A touch-down shows the pressed image's drawable on the background and turns off touch
 * input. The matching touch-up puts the saved drawable back and turns input on again, so temp
 * holds a drawable only while the button is held down.
 */
package sdk.utils.component.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import sdk.extend.GameApp;
import sdk.utils.component.AlignGroup;

public class PressableButton extends AlignGroup {
    protected Drawable temp;
    protected Image bg, bgd, icon;
    protected Label text;

    public PressableButton() {
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Nothing changes on press until setBgd has been called, and bg must already be
                // set by then.
                if (bgd != null) {
                    temp = bg.getDrawable();
                    bg.setDrawable(bgd.getDrawable());
                    setTouchable(Touchable.disabled);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (temp != null) {
                    bg.setDrawable(temp);
                    temp = null;
                    setTouchable(Touchable.enabled);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }


    public Image getIcon() {
        return icon;
    }

    public void setBg(Image bg) {
        if (bg == null) return;
        // On the first call this.bg is still null. The group then takes the new background's size.
        this.removeActor(this.bg);
        this.bg = bg;
        this.addActor(this.bg);
        setSize(this.bg.getWidth(), this.bg.getHeight());
    }

    public void setBgd(Image bgd) {
        if (bgd == null) return;
        this.bgd = bgd;
    }

    public void setIcon(Image icon, float padX, float padY, int align) {
        // The icon is only placed once a background exists. Otherwise the call is ignored.
        if (this.bg == null) return;
        removeActor(this.icon);
        this.icon = icon;
        this.addActor(icon);
        align(padX, padY, align, this.icon);
    }

    public void setLabel(Label label, float padX, float padY, int align) {
        removeActor(this.text);
        text = label;
        this.addActor(text);
        align(padX, padY, align, text);
    }

    /**
     * Needs a label from setLabel first. The primary font is put into the label's style, which is
     * then applied again so the label uses it.
     */
    public void setText(String text) {
        this.text.getStyle().font = GameApp.asset().getPrimaryFont();
        this.text.setStyle(this.text.getStyle());
        this.text.setText(text);
    }
}
