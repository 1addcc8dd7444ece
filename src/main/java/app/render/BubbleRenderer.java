/*
 * Draws the bubble game's visuals through a shared Batch: shot balls, board-layer balls, the gun
 * with its queue, aiming chains, node markers and a looping frame animation. Textures come from
 * GameApp.asset(), looked up by ball name or fixed keys. setBatch must be called before any draw
 * method, because batch starts out null. Several draws also advance per-call state (animation
 * time, swap spin, chain pulse, hole-ball angles), so calling them more than once per frame speeds
 * up those animations.
 */
package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;

import app.ball.Ball;
import app.ball.LightningBall;
import app.ball.RandomBall;
import app.ball.ShotBall;
import app.ball.HoleBall;
import app.layout.GameConfig;
import board.GridNode;
import board.Layer;
import sdk.extend.GameApp;

import java.util.Iterator;
import java.util.List;

public class BubbleRenderer {
    private Batch batch;
    /**
     * Board balls are drawn at this fixed size whatever their texture size, while shot balls use
     * the texture's own size.
     */
    private final float bubbleSize = GameConfig.ballSize;
    private final float halfBubbleSize = bubbleSize / 2;

    float elapsed = 0f;
    /**
     * Added to the incoming gun angle before it is applied to gunDirection, whose length stays 90
     * and is used below as the height above the gun.
     */
    float gunAngleOffset = -90f;
    Vector2 gunDirection = new Vector2(0, 1).setLength(90f);
    Vector2 gunPosition = new Vector2();
    float spin = 0;
    /**
     * The two pulse scales start apart and step in opposite directions, so alternating chain dots
     * breathe out of phase.
     */
    float pulseScaleX = 0.5f;
    float pulseScaleY = 0.9f;
    float pulseStepX = 0.015f;
    float pulseStepY = -0.015f;
    Animation<TextureRegion> bubbleAnimation;


    // ===================== 实体绘制 =====================

    public void drawEntity(ShotBall shotBall) {
        Vector2 pos = shotBall.getPosition();
        TextureRegion tex = regionOf(shotBall.getBall());
        float w = tex.getRegionWidth();
        float h = tex.getRegionHeight();

        // Centred on the ball position at the texture's natural size, rotating about its centre
        // with no rotation.
        batch.draw(tex, pos.x - w / 2, pos.y - h / 2, w / 2, h / 2, w, h, 1, 1, 0);
    }

    public void drawLevelEntities(Layer layer) {
        for (GridNode node : layer.getTiles()) {
            if (node.getBall() == null) continue;

            Vector2 pos = node.getPosition();
            TextureRegion tex = regionOf(node.getBall());
            // Random balls draw their target texture "e"+targetId under the ball at bubble size,
            // even when the ball's own texture is missing.
            if (node.getBall() instanceof RandomBall) {
                int targetId = ((RandomBall) node.getBall()).getTargetId();
                TextureRegion targetTexture = GameApp.asset().tg("e" + targetId);
                if (targetTexture != null)
                    batch.draw(targetTexture, pos.x - halfBubbleSize, pos.y - halfBubbleSize, halfBubbleSize, halfBubbleSize, bubbleSize, bubbleSize, 1, 1, 0);
            }
            if (node.getBall() instanceof HoleBall) {
                // The angle is stored on the node, so hole balls turn 1 degree per drawn frame.
                node.setAngle(node.getAngle() + 1);
            }

            // The skip happens after the hole angle has advanced and any random-ball target was
            // drawn.
            if (tex == null) continue;

            batch.draw(tex, pos.x - halfBubbleSize, pos.y - halfBubbleSize, halfBubbleSize, halfBubbleSize, bubbleSize, bubbleSize, 1, 1, node.getAngle());

        }
    }

    public void drawEntities(List<ShotBall> entities) {
        for (ShotBall entity : entities) {
            drawEntity(entity);
        }
    }

    public void drawBubble(GridNode node) {//点点
        Vector2 point_ = node.getPosition();
        // Uses the region height for both width and height, so the marker is drawn square and
        // centred on the node.
        TextureRegion point = GameApp.asset().getTG("bubble");
        float rh = point.getRegionHeight();
        float rhh = rh / 2;
        batch.draw(point, point_.x - rhh, point_.y - rhh, rhh, rhh, rh, rh, 1, 1, 0);
    }

    public void drawGun(Queue<ShotBall> queue, Vector2 vector2, float angle, Vector2 aim, int numOfChanges) {
        gunDirection.setAngle(angle + this.gunAngleOffset);
        gunPosition.set(gunDirection).add(vector2);
        // This overwrites the sum just computed, so gunPosition ends equal to vector2 and
        // gunDirection matters below only for its length.
        gunPosition.set(vector2);
        if (aim.x == 0 && aim.y == 0) {
            // The gun is raised by 50 only when the aim vector is exactly zero and the angle is
            // exactly 0.
            if (angle == 0) {
                gunPosition.add(0, 50);
            }
        }
        TextureRegion gun = GameApp.asset().getTG("play_gun");
        TextureRegion swap = GameApp.asset().getTG("play_gun_swap");
        float radius = gun.getRegionWidth() / 2f;
        float radius2 = gun.getRegionHeight() / 2f;
        batch.draw(gun, gunPosition.x - radius, gunPosition.y + 15, radius, radius2, gun.getRegionWidth(), gun.getRegionHeight(), 1, 1, 0);

        // Advances 2 degrees per call and wraps to 0 once past 360, e.g. 360 becomes 362 and then
        // 0.
        spin += 2;
        if (spin > 360) spin = 0;
        batch.draw(swap, gunPosition.x - swap.getRegionWidth() / 2f,
                gunPosition.y + 15 + gun.getRegionHeight() / 2f - swap.getRegionHeight() / 2f, swap.getRegionWidth() / 2f,
                swap.getRegionHeight() / 2f, swap.getRegionWidth(), swap.getRegionHeight(), 1, 1, spin);
        BitmapFont myTableFont = GameApp.asset().primaryFont();
        // The scale is set on the shared primary font, so it persists for every later user of that
        // font.
        myTableFont.getData().setScale(1.2f);

        // The count is centred horizontally at gunDirection's length plus 15 above the gun, i.e.
        // 105 units.
        myTableFont.draw(batch, numOfChanges + "", gunPosition.x, gunPosition.y + gunDirection.len() + 15, 0, Align.center, false);


        ShotBall head = null;
        if (queue.size > 0) {
            head = queue.first();
            TextureRegion tex = regionOf(head.getBall());
            // The head's position is written into the ShotBall itself, so other code reading it
            // sees the spot above the gun.
            head.setPosition(gunPosition.x, gunPosition.y + gunDirection.len() + tex.getRegionHeight() * 0.5f);
            float w = tex.getRegionWidth();
            float h = tex.getRegionHeight();
            // Only lightning balls rotate with the aim; every other head ball is drawn upright.
            angle = head.getBall() instanceof LightningBall ? angle + gunAngleOffset : 0;
            // Unlike the other draws, y is the bottom edge here, and half the width comes from an
            // integer shift.
            batch.draw(tex, head.getPosition().x - (tex.getRegionWidth() >> 1), head.getPosition().y, w / 2, h / 2, w, h, 1, 1, angle);
        }
        // The rest of the queue stays at its own positions, drawn as a w-by-w square scaled by
        // each ball's timer.
        for (ShotBall shotBall : queue) {
            if (shotBall == head) {
                continue;
            }
            Vector2 pos = shotBall.getPosition();
            TextureRegion tex = regionOf(shotBall.getBall());
            float w = tex.getRegionWidth();
            batch.draw(tex, pos.x - w / 2, pos.y - w / 2, w / 2, w / 2, w, w, shotBall.getTimer(), shotBall.getTimer(), 0);
        }
    }

    public void drawChain(Array<Vector2> points, int textureID) {
        Vector2 current;
        // A step flips once its scale leaves 0.4 to 1.0; with a 0.015 step, X starting at 0.5
        // climbs to just above 1.0 and then shrinks.
        if (pulseScaleX > 1.0f || pulseScaleX < 0.4f) {
            pulseStepX *= -1;
        }
        if (pulseScaleY > 1.0f || pulseScaleY < 0.4f) {
            pulseStepY *= -1;
        }
        pulseScaleX += pulseStepX;
        pulseScaleY += pulseStepY;
        float angle = 0;
        // Starting at index 2 leaves the first two points undrawn.
        for (int i = 2; i < points.size; i++) {
            current = points.get(i);
            TextureRegion dot = GameApp.asset().getTG("e" + textureID);
            float radius = dot.getRegionWidth() / 2f;
            float rate = (GameConfig.ballSpacing / GameConfig.ballSize);
            // Each dot faces the next point, minus 90 degrees; the last point keeps the angle of
            // the one before it.
            if (i + 1 < points.size) {
                Vector2 last = points.get(i + 1);
                float dx = last.x - current.x;
                float dy = last.y - current.y;

                angle = new Vector2(dx, dy).angle() - 90.0f;
            }
            float scale = rate;
            // 偶数点与奇数点交替使用两个脉动缩放
            if (i % 2 == 0) {
                scale *= pulseScaleY;
            } else {
                scale *= pulseScaleX;
            }

            // Uses the region width for both sides, so dots are drawn square.
            batch.draw(dot, current.x - radius, current.y - radius, radius, radius, dot.getRegionWidth(), dot.getRegionWidth(), scale, scale, angle);
        }
    }

    /*
     * 绘制循环帧动画
     * */
    public void drawAnimation(float y, float a) {
        // elapsed grows without bound, and looping key-frame lookup wraps it onto the six frames.
        elapsed += Gdx.graphics.getDeltaTime();
        TextureRegion frame = bubbleAnimation.getKeyFrame(elapsed, true);
        Color cu = batch.getColor();
        // Alpha a applies only to this frame; afterwards alpha is set to 1, not to the colour's
        // previous alpha.
        batch.setColor(cu.r, cu.g, cu.b, a);
        // Drawn from x 0, vertically centred on y, at the frame's natural size.
        batch.draw(frame, 0, y - frame.getRegionHeight() / 2f);
        batch.setColor(cu.r, cu.g, cu.b, 1);
    }

    public void drawBubbles(Iterator<GridNode> touched) {
        while (touched.hasNext()) {
            GridNode next = touched.next();
            Vector2 point_ = next.getPosition();
            TextureRegion point = GameApp.asset().getTG("bubble");
            float rh = point.getRegionHeight();
            float rhh = rh / 2;
            batch.draw(point, point_.x - rhh, point_.y - rhh, rhh, rhh, rh, rh, 1, 1, 0);
        }
    }

    public TextureRegion regionOf(Ball bubble) {
        // A null ball throws NullPointerException, and an unknown name can yield a null region,
        // which drawLevelEntities checks for.
        return GameApp.asset().tg(bubble.getName());
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public BubbleRenderer() {
        spin = 0;
        new ShapeRenderer();
        TextureRegion[] framesX = new TextureRegion[6];
        for (int i = 0; i < framesX.length; i++) {
            framesX[i] = GameApp.asset().getTG("FX_LN" + (i + 1));
        }
        // At 0.025 seconds per frame, the six frames loop every 0.15 seconds.
        bubbleAnimation = new Animation<>(0.025f, framesX);
    }
}
