/*
 * Base for builders of Table subclasses; it adds nothing beyond narrowing build() to T and
 * exposing culling.
 */
package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class TableBuilder<T extends Table> extends WidgetGroupBuilder {

    @Override
    public ContainerBuilder culling(final Rectangle r) {
        return super.culling(r);
    }

    @Override
    public abstract T build();
}
