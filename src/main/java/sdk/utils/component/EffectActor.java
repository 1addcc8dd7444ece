/*
 * setPep must run before the actor first acts or draws, since both use pep directly.
 */
package sdk.utils.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a pooled particle effect at the actor's position. When the effect is complete it goes back
 * to its pool and the actor removes itself.
 */
public class EffectActor extends Actor {
    public ParticleEffectPool.PooledEffect pep;
    float speed = 1;
    String afterEff;

    public void setPep(ParticleEffectPool.PooledEffect pep) {
        this.pep = pep;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAfterEff(String afterEff) {
        this.afterEff = afterEff;
    }

    /**
     * Scales the particle sizes by sx, sy and their motion by sx.
     */
    public void scaleEff(float sx, float sy) {
        pep.scaleEffect(sx, sy, sx);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The effect follows the actor, so moving the actor, or running move actions on it, moves
        // the emitter.
        pep.setPosition(getX(), getY());
        // speed scales time: 2 plays the effect twice as fast, and 0.5 plays it at half speed.
        pep.update(delta * speed);
        if (pep.isComplete()) {
            // free returns the effect to its pool for reuse, and remove then detaches this actor
            // from its parent.
            pep.free();
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        pep.draw(batch);
    }
}
