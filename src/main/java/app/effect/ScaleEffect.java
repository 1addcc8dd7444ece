/*
 * Pooled timer that pairs a GridNode with elapsed seconds; reset clears both so a reused effect
 * starts from zero.
 */
package app.effect;

import com.badlogic.gdx.utils.Pool;

import board.GridNode;

public class ScaleEffect implements Pool.Poolable {

    public GridNode ball;
    public float elapsed;

    ScaleEffect() {
    }

    public ScaleEffect setBall(GridNode ball) {
        this.ball = ball;
        return this;
    }

    @Override
    public void reset() {
        ball = null;
        elapsed = 0;
    }
}
