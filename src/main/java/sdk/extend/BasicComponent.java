/*
 * A plain LogicGroup of a given width and height, with no added behaviour.
 */
package sdk.extend;

import sdk.utils.component.LogicGroup;

public class BasicComponent extends LogicGroup {

	public BasicComponent(float w, float h) {
		super(w, h);
	}

}
