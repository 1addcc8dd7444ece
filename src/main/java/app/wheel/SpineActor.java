/*
 * Plays a looping Spine skeleton animation as a scene2d actor. The constructor loads skeleton data
 * from the JSON file with the given atlas, starts the animation named "animation" on track 0 in a
 * loop, and sizes the actor to the skeleton's bounds. act advances the animation, applies it and
 * moves the skeleton to the actor's position. draw ends the stage batch, renders the skeleton with
 * its own two-colour polygon batch, then restarts the stage batch.
 */
package app.wheel;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

public class SpineActor extends Actor {

    SkeletonRenderer renderer;
    Skeleton skeleton;
    public AnimationState animState;
    TwoColorPolygonBatch polygonBatch;

    public SpineActor(TextureAtlas atlas, FileHandle spineJson) {

        renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(false);
        SkeletonJson skeletonJson = new SkeletonJson(atlas);
        SkeletonData skeletonData = skeletonJson.readSkeletonData(spineJson);
        skeleton = new Skeleton(skeletonData);

        AnimationStateData animStateData = new AnimationStateData(skeletonData);
        animState = new AnimationState(animStateData);
        // Spine throws if the skeleton data has no animation with this exact name.
        animState.setAnimation(0, "animation", true);
        // 100 is the batch's size; the polygon batch is only ever used inside drawSkeleton.
        polygonBatch = new TwoColorPolygonBatch(100);
        polygonBatch.setPremultipliedAlpha(true);
        setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());
    }


    public void drawSkeleton(Batch batch) {
        // The stage batch must be ended before the second batch begins; its matrices are copied so
        // the skeleton lines up with the rest of the stage.
        batch.end();
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonBatch.begin();
        renderer.draw(polygonBatch, skeleton);
        polygonBatch.end();
        // Restarting the batch lets later actors keep drawing with it.
        batch.begin();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animState.update(delta);
        animState.apply(skeleton);
        // Only the actor's position is passed on; its scale, rotation, colour and parentAlpha are
        // not applied to the skeleton.
        skeleton.setPosition(getX(), getY());
        skeleton.updateWorldTransform();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawSkeleton(batch);
    }
}
