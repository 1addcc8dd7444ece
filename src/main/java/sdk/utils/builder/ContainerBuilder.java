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
        // Resets the current rectangle in place. After culling(r), that rectangle is the caller's
        // own r, so r itself gets zeroed.
        culling.setPosition(.0f, .0f);
        culling.setSize(.0f, .0f);
    }

    public ContainerBuilder<T> culling(final Rectangle r) {
        culling = r;
        return this;
    }
}
