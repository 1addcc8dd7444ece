/*
 * A LogicGroup root whose width and height go straight to LogicGroup.
 */
package sdk.extend;

import sdk.utils.component.LogicGroup;

public class StaticUIRoot extends LogicGroup {

    public StaticUIRoot(float w, float h) {
        super(w, h);
    }
}
