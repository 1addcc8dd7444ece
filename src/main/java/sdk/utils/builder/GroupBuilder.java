/*
 * Base for builders of AlignGroup subclasses; it narrows build() to that type and keeps culling
 * from ContainerBuilder.
 */
package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;

import sdk.utils.component.AlignGroup;

abstract public class GroupBuilder<T extends AlignGroup> extends ContainerBuilder {

    @Override
    public ContainerBuilder culling(final Rectangle r) {
        return super.culling(r);
    }

    @Override
    public abstract T build();
}
