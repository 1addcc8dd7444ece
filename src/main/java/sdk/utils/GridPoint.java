/*
 * Adds no fields or behaviour; the no-argument constructor leaves the point at 0, 0.
 */
package sdk.utils;

import com.badlogic.gdx.math.GridPoint2;

/**
 * An integer grid position: libGDX's GridPoint2 under the name the board uses.
 */
public class GridPoint extends GridPoint2 {
    public GridPoint() {
    }

    public GridPoint(int x, int y) {
        super(x, y);
    }
}
