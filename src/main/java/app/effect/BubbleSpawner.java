/*
 * Drives two pooled board effects for GridNodes. A Scale event waits 0.4 s and then marks its
 * node. A Drop event launches a Bubble that falls under gravity until y 200, then glides towards
 * the centre of the actor found by query(5).query(1) while it fades and shrinks, and marks the
 * node at the end. Nodes that hold a NoneBall are ignored, and Egg events do nothing.
 */
package app.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import app.ball.NoneBall;
import app.layout.GameConfig;
import board.GridNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sdk.extend.GameApp;
import sdk.extend.GameStage;

public class BubbleSpawner {
    private final int ballSize = GameConfig.ballSize;
    private final int halfSize = ballSize / 2;

    private final Pool<ScaleEffect> effectPool = new Pool<ScaleEffect>() {
        @Override
        protected ScaleEffect newObject() {
            return new ScaleEffect();
        }
    };

    private final Pool<Bubble> bubblePool = new Pool<Bubble>() {
        @Override
        protected Bubble newObject() {
            return new Bubble();
        }
    };

    /**
     * Gains one entry for each Scale event and loses one for each finished scale effect; each
     * entry is the list size at the moment it was pushed.
     */
    private final Array<Integer> pendingIndices = new Array<>();

    private final List<ScaleEffect> scaleEffects = new ArrayList<>();

    private final List<Bubble> bubbles = new ArrayList<>();

    public enum EventType {Scale, Drop, Egg;}

    /**
     * The end position is copied from the renderer at spawn time, so a bubble heads to where that
     * actor stood when it was spawned.
     */
    private Bubble spawnBubble(int ballId, Vector2 startPos, float velocityX, float velocityY, float speed, float drift, float accelerationY) {
        Bubble bubble = bubblePool.obtain();

        bubble.speed = speed;
        bubble.drift = drift;
        bubble.ballId = ballId;
        // Copies the node's coordinates, so integrate works from a fixed origin while it
        // overwrites the node's own vector.
        bubble.position.set(startPos);
        bubble.velocity.set(velocityX, velocityY);
        bubble.acceleration.set(0.0f, accelerationY);

        Vector2 endPosition = GameStage.absPos(GameApp.renderer().query(5).query(1), Align.center);
        bubble.setEndPos(endPosition);

        return bubble;
    }

    public void render() {
        Batch batch = GameApp.renderer().getBatch();
        batch.begin();
        // The batch colour is copied so the tint can be restored; the restore forces alpha back to
        // 1.
        Color tmpColor = new Color(batch.getColor());
        for (Bubble bubble : bubbles) {
            // A falling bubble has elapsed 0, so it draws fully opaque at full size; halfway
            // through its 0.4 s lifetime it draws at half opacity and half scale.
            float alpha = bubble.isLifetimeOver() ? 1.0f : bubble.getElapsed() / bubble.getLifetime();
            batch.setColor(tmpColor.r, tmpColor.g, tmpColor.b, (1 - alpha));
            // The texture key is "e" plus the ball id stored in ballId, which is the same form as
            // BallType.getName.
            TextureRegion region = GameApp.asset().getTG("e" + bubble.getBallId());
            float x = bubble.getPosition().x - halfSize;
            float y = bubble.getPosition().y - halfSize;
            // The origin is at half size, so the scaling shrinks the ball about its centre.
            batch.draw(region, x, y, halfSize, halfSize, ballSize, ballSize, (1 - alpha), (1 - alpha), 0f);
        }
        batch.setColor(tmpColor.r, tmpColor.g, tmpColor.b, 1);
        batch.end();
    }

    public void onEvent(GridNode ball, EventType type) {
        if (ball.getBall() instanceof NoneBall)
            return;

        if (type == EventType.Scale) {
            ScaleEffect effect = effectPool.obtain();
            effect.setBall(ball);
            scaleEffects.add(effect);
            pendingIndices.add(pendingIndices.size);
        } else if (type == EventType.Drop) {
            // Horizontal velocity is a random int from -50 to 50 and vertical from 0 to 200. A
            // speed of 2 doubles the time step, and -500 is the downward acceleration.
            Bubble bubble = spawnBubble(
                    ball.getBallId(),
                    ball.getPosition(),
                    MathUtils.random(-50, 50),
                    MathUtils.random(0, 200),
                    2.0f,
                    0.0f,
                    -500.0f
            );
            bubble.setBall(ball);
            bubbles.add(bubble);
        }
    }

    /**
     * Returns every effect and bubble to its pool without marking the nodes.
     */
    public void clear(){
        for(Iterator<ScaleEffect> it = scaleEffects.iterator(); it.hasNext();) {
            ScaleEffect effect = it.next();
            effectPool.free(effect);
            it.remove();
        }

        pendingIndices.clear();
        for(Iterator<Bubble> it = bubbles.iterator(); it.hasNext();){
            Bubble bubble = it.next();
            bubblePool.free(bubble);
            it.remove();
        }
    }

    public void update(float delta) {
        for (Iterator<ScaleEffect> it = scaleEffects.iterator(); it.hasNext();) {
            ScaleEffect effect = it.next();
            effect.elapsed += delta;
            // After 0.4 s the node is marked and the effect is removed and freed.
            if (effect.elapsed >= 0.4f) {
                effect.ball.mark();
                it.remove();
                if (!pendingIndices.isEmpty()) {
                    // The guard avoids popping an empty Array.
                    pendingIndices.pop();
                }
                effectPool.free(effect);
            }
        }

        for (Iterator<Bubble> it = bubbles.iterator(); it.hasNext();) {
            Bubble bubble = it.next();
            // time counts frames at 60 per second times speed, so at 60 fps with speed 2 it grows
            // by 2 each frame.
            bubble.time += 60.0f * delta * bubble.speed;
            bubble.integrate();

            // Below y 200, startPos records the current spot only the first time. integrate still
            // runs each frame, but interpolate overwrites its result, so the node follows the
            // straight glide.
            if (bubble.getPosition().y <= 200.0f) {
                if (!bubble.isFinished()) {
                    bubble.setStartPos(bubble.getPosition());
                    bubble.finish();
                    // The fall sound plays only when the bubble that just finished is the last one
                    // in the list at that moment.
                    if (!it.hasNext()) {
                        GameApp.asset().playSound("bubble_fall");
                    }
                }
                bubble.advance(delta);
                float alpha = bubble.isLifetimeOver() ? 1.0f : bubble.getElapsed() / bubble.getLifetime();
                bubble.interpolate(alpha);
                // At the end of its lifetime the node is marked, then the bubble is removed and
                // freed; reset drops its node reference.
                if (bubble.isLifetimeOver()) {
                    bubble.popBall();
                    it.remove();
                    bubblePool.free(bubble);
                }
            }
        }


    }
}
