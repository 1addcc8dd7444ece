package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Adds a culling rectangle to the builders for Group-based actors.
 */
abstract class ContainerBuilder<T extends Group> extends ActorBuilder<T>
{
    Rectangle culling;

    protected ContainerBuilder() {
        culling = new Rectangle(.0f, .0f, .0f, .0f);
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        // Resets the builder's own rectangle in place; culling(r) copies r into it, so the caller's r
        // is left as it was.
        culling.setPosition(.0f, .0f);
        culling.setSize(.0f, .0f);
    }

    public ContainerBuilder<T> culling(final Rectangle r) {
        culling.set(r);
        return this;
    }
}
