/*
 * Builds EffectActor instances around a pooled particle effect looked up by key through the
 * resource adapter, from one shared builder object that newBuilder resets. build applies the
 * parent builder's settings, attaches the effect with its speed, follow-up effect name and scale,
 * records the key in EffectRegistry, and then runs the post-processor if one is set.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import sdk.utils.EffectRegistry;
import sdk.utils.component.EffectActor;

public class ParticleBuilder extends ActorBuilder<EffectActor> {
    private final static ParticleBuilder inst = new ParticleBuilder();
    private ParticleEffectPool.PooledEffect pooledEffect;
    private float speed;
    private String afterEff;
    private float motionScale;
    private String key;

    private ParticleBuilder() {
    }

    public static ParticleBuilder newBuilder(ResourceAdapter adapter) {
        inst.adapter = adapter;
        // The adapter is assigned before the reset; key() needs it to fetch the effect.
        inst.commonReset();
        return inst;
    }

    public ParticleBuilder afterEff(String afterEff) {
        this.afterEff = afterEff;
        return this;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        this.pooledEffect = null;
        this.speed = 1;
        this.afterEff = null;
        this.motionScale = 1;
        this.key = "";
    }

    public ParticleBuilder key(String key) {
        this.key = key;
        // The effect is fetched as soon as the key is given; reset leaves pooledEffect null, so
        // key must be called after newBuilder and before build.
        this.pooledEffect = adapter.pe(key);
        return this;
    }

    public ParticleBuilder motionScale(float motionScale) {
        this.motionScale = motionScale;
        return this;
    }

    public ParticleBuilder speed(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public EffectActor build() {
        EffectActor effectActor = new EffectActor();
        internalBuild(effectActor);
        if (postProcessing != null) {
            postProcessing.process(effectActor);
        }
        return effectActor;
    }

    @Override
    protected void internalBuild(EffectActor eff) {
        super.internalBuild(eff);
        eff.setPep(pooledEffect);
        eff.setSpeed(speed);
        eff.setAfterEff(afterEff);
        eff.scaleEff(sx, sy);
        // Only motion is scaled here; the width and height factors of 1 leave particle size to
        // scaleEff above.
        pooledEffect.scaleEffect(1f, 1f, motionScale);
        // Registers the key against this pooled instance's identity hash.
        EffectRegistry.put(key, System.identityHashCode(pooledEffect));
    }
}
