/*
 * id defaults to 0 and is a public field; id() just returns it for code that works through
 * Identifier.
 */
package sdk.utils.component;

import sdk.utils.protocols.Identifier;

/**
 * A LogicGroup that a GridTable keeps by its id.
 */
public class GridCell extends LogicGroup implements Identifier {
    public int id;

    public GridCell(float w, float h) {
        super(w, h);
    }

    @Override
    public int id() {
        return id;
    }
}
