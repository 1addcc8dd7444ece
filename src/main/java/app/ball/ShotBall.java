/*
 * Projectile form of a ball that holds a direction, a launch flag and a timer. update bounces it
 * off the side bounds and moves it along its direction. detachBall hands the ball over to the
 * board and leaves the shot empty. getPhaseListener casts the held ball, so it requires a ball
 * that implements PhaseListener.
 */
package app.ball;

import com.badlogic.gdx.math.Vector2;

import app.events.PhaseListener;
import app.layout.GameConfig;

import sdk.extend.GameApp;

public class ShotBall extends BoardEntity {

    private float speed;
    private float timer;
    private boolean launched;
    private boolean bounced;
    Vector2 direction = new Vector2(0.0f, 0.0f);

    public void launch(){
        launched = true;
    }

    public Ball detachBall() {
        Ball ball = getBall();
        setBall(null);
        return ball;
    }

    public boolean isLaunched() {
        return launched;
    }

    public PhaseListener getPhaseListener() {
        return (PhaseListener) getBall();
    }

    public float getTimer() {
        return timer;
    }

    public void move(float x, float y) {
        position.add(x, y);
    }

    public void setDirection(Vector2 direction) {
        // Vector2.nor normalizes the passed vector in place, so the caller's vector is changed too
        // before it is copied.
        this.direction.set(direction.nor());
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public void setTimer(float timer) {
        this.timer = timer;
    }

    public void setSpeed(float speed) {
        // Stores a tenth of the argument, so 500 becomes 50.
        this.speed = speed / 10f;
    }

    public void update(float dt) {
        // When either edge touches or crosses a side bound, the ball is moved back along its
        // direction by the overlap dx and its x direction is flipped. The sound then plays once
        // for that bounce.
        if (position.x - GameConfig.ballSize / 2f <= GameConfig.leftBound ||
                position.x + GameConfig.ballSize / 2f >= GameConfig.rightBound) {
            float dx;
            // The left side is chosen when x lies within one ball size of the left bound;
            // otherwise the overlap is measured against the right bound.
            if (position.x < GameConfig.ballSize + GameConfig.leftBound)
                dx = Math.abs((position.x - GameConfig.ballSize / 2f) - GameConfig.leftBound);
            else dx = Math.abs((position.x + GameConfig.ballSize / 2f) - GameConfig.rightBound);
            Vector2 normal = new Vector2(direction).scl(-dx);
            move(normal.x, normal.y);
            setDirection(new Vector2(-direction.x, direction.y));
            bounced = true;
        }
        if(bounced) {
            GameApp.asset().playSound("bubble_bounce");
            bounced = false;
        }
        // A zero direction leaves the ball in place; otherwise it moves 2200 units times dt along
        // the unit direction.
        if(direction.x != 0.0f || direction.y != 0.0f){
            speed = 2200.0f;
            move(direction.x * 2200.0f * dt, direction.y * 2200.0f * dt);
        }
    }
}
