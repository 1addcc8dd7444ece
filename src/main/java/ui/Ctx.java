/*
 * Carries one-shot arguments for a UI particle effect in a single shared instance. Callers take
 * that instance from reset(), chain the instance setters to fill in a string, action,
 * post-processor or vector, and the effect handler then reads them through the static getters.
 * Reset clears every field, so each effect starts from a blank set of arguments.
 */
package ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import sdk.utils.builder.PostProcessor;
import sdk.utils.component.EffectActor;

/**
 * Simplified context for UI effects: carries args and a wrap action.
 */
public class Ctx {
    /**
     * The only instance; static getters read it and instance setters write it, so all callers
     * share one argument set.
     */
    private static final Ctx ctx = new Ctx();

    public static Action act() {
        return ctx.actArg;
    }

    public static PostProcessor<EffectActor> post(){
        return ctx.postProcessing;
    }

    /**
     * Before the first reset, str() returns null; afterwards the string holds "" until a setter
     * replaces it.
     */
    public static Ctx reset() {
        ctx.vecArg = null;
        ctx.strArg = "";
        ctx.actArg = null;
        ctx.postProcessing = null;
        return ctx;
    }

    public static String str() {
        return ctx.strArg;
    }


    public static Vector2 vec() {
        return ctx.vecArg;
    }

    private String strArg;
    private Action actArg;
    private PostProcessor<EffectActor> postProcessing;
    private Vector2 vecArg;

    /**
     * Each setter returns this, so a call can chain as Ctx.reset().str(...).act(...).
     */
    public Ctx act(Action argument) {
        this.actArg = argument;
        return this;
    }

    public Ctx post(PostProcessor<EffectActor> postProcessing){
        this.postProcessing=postProcessing;
        return this;
    }

    public Ctx str(String argument) {
        this.strArg = argument;
        return this;
    }

    public Ctx vec(Vector2 argument) {
        this.vecArg = argument;
        return this;
    }

}
