/*
 * init must run before the first draw, because draw uses the board, world and shooter without
 * checks. startFade records a wall-clock start time and a y position. draw then reads the elapsed
 * milliseconds each frame, so the fade follows real time, not the frame delta. The base layer is
 * frozen again on every fading frame, and unfrozen in the same frame that clears the fading flag.
 */
package app.wheel;

import com.badlogic.gdx.graphics.g2d.Batch;

import game.shooter.ShooterStage;

import board.TileBoard;
import app.render.BubbleRenderer;
import app.render.PhysicsWorld;

import sdk.extend.GameApp;
import sdk.utils.component.LogicGroup;

/**
 * Each frame draws the board, world and shooter through one shared renderer, then overlays a timed
 * fade started by startFade.
 */
public class PlayFieldView extends LogicGroup {

    private ShooterStage shooter;
    private TileBoard board;
    private PhysicsWorld world;

    boolean fading;
    long startTime;
    float fadeY;
    private BubbleRenderer batchRenderer = new BubbleRenderer();

    public PlayFieldView(float width, float height) {
        super(width, height);
    }

    public void startFade(float y) {
        fading = true;
        fadeY = y;
        startTime = System.currentTimeMillis();
    }

    public void init(ShooterStage shooter, TileBoard board, PhysicsWorld world) {
        this.shooter = shooter;
        this.board = board;
        this.world = world;
        // Requests the two textures from the asset loader; the results are not kept here.
        GameApp.asset().tg("bgleft");
        GameApp.asset().tg("bgright");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batchRenderer.setBatch(batch);

        // Drawn in this order, so shots cover the board and the shooter covers both.
        board.drawLayers(batchRenderer);
        world.render(batchRenderer);
        shooter.render(batchRenderer);

        if (fading) {
            // Set again on every fading frame, not only when the fade starts.
            board.getBaseLayer().setFrozen(true);

            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - startTime;
            // Timeline from startFade: up to 200 ms full alpha; then alpha falls linearly, e.g.
            // 250 ms gives (300-250)/100 = 0.5; past 300 ms the fade stops. Board input stays
            // locked for the whole fade.
            int paddingTime = 200;

            if (elapsedTime > paddingTime) {
                float alpha = (300 - elapsedTime) / 100f;
                batchRenderer.drawAnimation(fadeY, alpha);
            } else {
                batchRenderer.drawAnimation(fadeY, 1);
            }
            if (elapsedTime > paddingTime + 100) {
                fading = false;
                board.getBaseLayer().setFrozen(false);
            }
        }
    }
}
