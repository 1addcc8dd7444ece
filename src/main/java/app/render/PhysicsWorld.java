/*
 * A shot is made by createShotBall, and only addBody puts it in the list that update moves and
 * render draws. cleanup then drops every shot marked as launched. isSimulating and isLoading
 * depend only on whether that list is empty, so GameState.checkGameOver waits for it to drain.
 */
package app.render;

import app.ball.BallFactory;
import app.ball.ShotBall;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shots in flight. Each frame moves them; LevelLogic marks a resolved shot with launch
 * and cleanup then drops it.
 */
public class PhysicsWorld {
    private final List<ShotBall> shots = new ArrayList<>();
    private GameState state;
    private int radius;

    public void setState(GameState state) {
        this.state = state;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public ShotBall createShotBall(float x, float y, int ballTypeId) {
        // The new shot is not in the world yet; the caller must pass it to addBody.
        ShotBall shot = new ShotBall();
        shot.setBall(BallFactory.createFromId(ballTypeId));
        shot.setPosition(x, y);
        return shot;
    }

    public void addBody(ShotBall shot) {
        shots.add(shot);
    }

    public void removeBody(ShotBall shot) {
        shots.remove(shot);
    }

    public List<ShotBall> getShots() {
        // Returns the live list, not a copy, so changes made by callers change the world.
        return shots;
    }

    /**
     * True while a shot is in flight.
     */
    public boolean isSimulating() {
        return !shots.isEmpty();
    }

    /**
     * Items are refused while a shot is still being resolved.
     */
    public boolean isLoading() {
        return isSimulating();
    }

    public void update(float dt) {
        // A shot's update must not add or remove shots, because this for-each over an ArrayList
        // would then throw.
        for (ShotBall shot : shots) {
            shot.update(dt);
        }
    }

    public void cleanup() {
        shots.removeIf(ShotBall::isLaunched);
    }

    public void reset() {
        shots.clear();
    }

    public void render(BubbleRenderer rb) {
        rb.drawEntities(shots);
    }
}
