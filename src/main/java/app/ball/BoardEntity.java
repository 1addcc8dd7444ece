/*
 * Base for anything that occupies a board slot: it holds an optional Ball and a mutable position,
 * plus static hex-grid helpers. The helpers are a nearest-column lookup, a table of six direction
 * vectors and an opposite-side mapping. Subclasses such as ShotBall change the shared position
 * vector in place.
 */
package app.ball;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import app.layout.GameConfig;

import sdk.extend.GameApp;

public abstract class BoardEntity {
    public static final float[] OFFSET_ANGLES;

    static {
        OFFSET_ANGLES = computeAngles(30f);
    }

    /**
     * Tries columns -6 through 5, whose centres are i*ballSize + ballSize/2, against x + align/2
     * and returns the closest one. A tie keeps the lower column. For example, with ballSize 100, x
     * 120 and align 100 the point 170 is nearest column 1 at 150.
     */
    public static int columnAt(float x, float align) {
        int best = 0;
        float bestDistance = GameApp.getWorldWidth();
        float centerPosition = x + (align / 2f);
        for (int i = -6; i < 6; i++) {
            float colStart = i * GameConfig.ballSize + (GameConfig.ballSize / 2f);
            float difference = Math.abs(colStart - centerPosition);
            if (difference < bestDistance) {
                best = i;
                bestDistance = difference;
            }
        }

        return best;
    }

    /**
     * Fills six (x, y) pairs, x at the even index and y at the odd one, for angles i*60 + 30 +
     * offsetDeg degrees. With the offset of 30 these are 60, 120, 180, 240, 300 and 360 degrees.
     */
    private static float[] computeAngles(float offsetDeg) {
        float[] table = new float[6 * 2];
        for (int i = 0; i < 6; ++i) {
            final int dst = i * 2;
            final double angle = ((i * 60 + 30 + offsetDeg) * MathUtils.degRad);
            table[dst] = -(float) Math.cos(angle); // Reversing angles
            table[dst + 1] = (float) Math.sin(angle);
        }
        return table;
    }

    public enum Side {
        BOTTOM_RIGHT, BOTTOM_LEFT,
        LEFT,
        TOP_LEFT, TOP_RIGHT,
        RIGHT
    }

    public static Side opposite(Side side) {
        switch (side) {
            case BOTTOM_RIGHT: return Side.TOP_LEFT;
            case BOTTOM_LEFT: return Side.TOP_RIGHT;
            case LEFT: return Side.RIGHT;
            case TOP_LEFT: return Side.BOTTOM_RIGHT;
            case TOP_RIGHT: return Side.BOTTOM_LEFT;
            case RIGHT: return Side.LEFT;
        }
        throw new RuntimeException("Wrong side?(" + side + ")");
    }

    private Ball ball;
    protected Vector2 position = new Vector2();

    public Ball getBall() {
        return ball;
    }

    public int getBallId() {
        // Needs a ball to be set. With assertions disabled, a null ball fails on the next line
        // with a NullPointerException instead.
        assert ball != null;
        return ball.getId();
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    /**
     * Zeroes the existing vector rather than replacing it, so a caller still holding the reference
     * from getPosition sees the reset.
     */
    public void reset() {
        position.setZero();
        ball = null;
    }
}
