/*
 * Pooled falling-ball effect bound to a GridNode. integrate computes a projectile position from
 * position, velocity, acceleration and time, and writes it into the node's own position. Once the
 * fall ends, interpolate moves the node from startPos to endPos over a 0.4 s lifetime. reset
 * prepares the object for reuse by the pool.
 */
package app.effect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import board.GridNode;

public class Bubble implements Pool.Poolable {
    /**
     * Scratch vectors are shared by every Bubble to avoid allocating on each call; RESULT keeps
     * the last integrated position.
     */
    private static final Vector2 TEMP_POSITION = new Vector2();
    private static final Vector2 TEMP_VELOCITY = new Vector2();
    private static final Vector2 TEMP_ACCELERATION = new Vector2();
    public static final Vector2 RESULT = new Vector2();
    public float speed;
    public float drift;
    private float elapsed;
    private boolean finished;
    private boolean lifetimeOver;
    private GridNode ball;
    public int ballId;
    private float lifetime = 0.4f;
    public final Vector2 position = new Vector2();
    public final Vector2 velocity = new Vector2();
    public float time = 0.0f;
    public final Vector2 acceleration = new Vector2();
    private Vector2 startPos = new Vector2();
    private Vector2 endPos = new Vector2();

    Bubble() {
    }

    public void advance(float delta) {
        elapsed += delta;
        // lifetimeOver becomes true once elapsed reaches 0.4 s and stays true until reset.
        lifetimeOver = elapsed >= lifetime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void popBall() {
        ball.mark();
    }

    public float getLifetime() {
        return lifetime;
    }

    public int getBallId() {
        return ballId;
    }

    /**
     * Returns the node's own vector, so integrate and interpolate move the GridNode itself;
     * setBall must have been called first.
     */
    public Vector2 getPosition() {
        return ball.getPosition();
    }

    public boolean isLifetimeOver() {
        return lifetimeOver;
    }

    public Bubble setBall(GridNode ball) {
        this.ball = ball;
        return this;
    }

    public void setEndPos(Vector2 pos) {
        endPos.set(pos);
    }

    public void setStartPos(Vector2 pos) {
        startPos.set(pos);
    }

    public float getElapsed() {
        return elapsed;
    }

    /**
     * Alpha 0 and 1 give the exact endpoints; otherwise the blend is linear. For example, start
     * (0,0), end (100,40) and alpha 0.5 give (50,20).
     */
    public void interpolate(float alpha) {

        float x, y;
        if(alpha == 0 ){
            x = startPos.x;
            y = startPos.y;
        }else
        if(alpha == 1){
            x = endPos.x;
            y = endPos.y;
        }else {
            x = startPos.x + ((endPos.x - startPos.x) * alpha);
            y = startPos.y + ((endPos.y - startPos.y) * alpha);
        }

        getPosition().set(x, y);
    }

    public void integrate() {
        // velocity per frame (1/60) and acceleration per frame squared (1/3600)
        TEMP_VELOCITY.set(velocity).scl(0.016666668f);
        TEMP_ACCELERATION.set(acceleration).scl(0.0002777778f);
        TEMP_POSITION.set(position);
        // Result is position + v/60*time + 0.5*(a/3600)*(time^2 + time). With velocity y 100,
        // acceleration y -500 and time 60, the y offset is 100 - 254.2 = -154.2.
        RESULT.set(TEMP_POSITION.add(TEMP_VELOCITY.scl(time)).add(TEMP_ACCELERATION.scl(time * time + time).scl(0.5f)));
        getPosition().set(RESULT);
    }

    @Override
    public void reset() {
        // drift, ballId and acceleration are not cleared here. spawnBubble sets them on every
        // obtain.
        ball = null;
        velocity.set(0.0f, 0.0f);
        position.set(0.0f, 0.0f);
        time = 0;
        speed = 0;
        elapsed = 0;
        startPos.set(0,0);
        endPos.set(0,0);
        finished = false;
        lifetimeOver = false;
    }
}
