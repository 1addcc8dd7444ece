package app.wheel;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import e.c.a.b;
import e.c.a.c_2;
import e.c.a.m;
import e.c.a.n;
import e.c.a.o;
import e.c.a.p;
import e.c.a.x.d_2;

/**
 * Actor whose size comes once from the skeleton data in the constructor; it is not updated later.
 */
public class SpineActor extends Actor {

    p renderer;
    m skeleton;
    public b animState;
    d_2 shapeRenderer;

    public SpineActor(TextureAtlas atlas, FileHandle spineJson) {

        renderer = new p();
        renderer.c(false);
        o atlasParser = new o(atlas);
        n skeletonData = atlasParser.d(spineJson);
        skeleton = new m(skeletonData);

        c_2 animStateData = new c_2(skeletonData);
        animState = new b(animStateData);
        animState.i(0, "animation", true);
        shapeRenderer = new d_2(100);
        shapeRenderer.h(true);
        setSize(skeleton.e().m(), skeleton.e().j());
    }


    public void drawSkeleton(Batch batch) {
        // The batch must be active when draw is called: it is ended for the skeleton pass, which
        // reuses its projection and transform matrices, and then restarted.
        batch.end();
        shapeRenderer.i(batch.getProjectionMatrix());
        shapeRenderer.j(batch.getTransformMatrix());
        shapeRenderer.a();
        renderer.b(shapeRenderer, skeleton);
        shapeRenderer.d();
        batch.begin();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animState.l(delta);
        animState.b(skeleton);
        skeleton.f(getX(), getY());
        skeleton.o();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawSkeleton(batch);
    }
}
