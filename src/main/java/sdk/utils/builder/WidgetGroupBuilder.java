/*
 * Adds nothing to ContainerBuilder except limiting the built type to WidgetGroup.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

abstract class WidgetGroupBuilder<T extends WidgetGroup> extends ContainerBuilder<T> {

}
