/*
 * Lays children out relative to the group's own size, so the group must have its size before align
 * is called.
 */
package sdk.utils.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * A Group that places each child by an alignment point and a padding. On a centred axis the pad is
 * added to the middle; on an edge axis it is measured inward from that edge.
 */
public class AlignGroup extends Group {

    public AlignGroup() {
    }

    public AlignGroup(float w, float h) {
        setSize(w, h);
    }

    public void addActor(Actor actor, float padX, float padY, int align) {
        addActor(actor);
        align(padX, padY, align, actor);
    }

    /**
     * Places an existing child: its align point goes to the group's align point, moved by the pads.
     */
    public void align(float padX, float padY, int align, Actor child) {
        // Example: with width 200 and padX 10, x is 10 for left, 190 for right and 110 when
        // centred. setPosition then puts the child's matching point there.
        float x = Align.isLeft(align) ? padX : Align.isRight(align) ? getWidth() - padX : getWidth() / 2 + padX;
        float y = Align.isBottom(align) ? padY : Align.isTop(align) ? getHeight() - padY : getHeight() / 2 + padY;
        child.setPosition(x, y, align);
    }
}
