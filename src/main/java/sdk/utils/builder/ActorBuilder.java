/*
 * Collects actor settings through chained calls and applies them in one pass to an actor that a
 * subclass creates. A subclass resets the fields with commonReset, and the caller's setters then
 * only store values. The subclass's build() constructs the actor and calls internalBuild. That
 * method copies the stored transform, look and flags, optionally attaches a delayed click handler,
 * and adds the actor to a plain Group or an AlignGroup. The fields carry state from the setters to
 * the build, so one builder drives one chain at a time.
 */
package sdk.utils.builder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import sdk.utils.component.AlignGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.protocols.EventHandler;

public abstract class ActorBuilder<T extends Actor> implements BuilderChain<T> {
    String name;
    Object userObj;
    Object objParam;
    float x;
    float y;
    float rot;
    float sx;
    float sy;
    float w;
    float h;
    float padX;
    float padY;
    int index;
    /**
     * align is read only by subclasses, posAlign is the anchor used by pos(x, y, alignment), and
     * alignment is the placement inside an AlignGroup.
     */
    int align;
    int posAlign;
    boolean touchable;
    boolean visible;
    boolean debug;
    String action;
    EventHandler eventHandler;
    int intParam;
    Group group;
    int origin;
    Color color;
    int alignment;
    PostProcessor<T> postProcessing;
    AlignGroup alignGroup;
    ResourceAdapter adapter;

    protected ActorBuilder() {

    }

    protected void commonReset() {
        name = "";
        userObj = null;
        x = y = rot = w = h = 0f;
        sx = sy = 1f;
        touchable = visible = true;
        debug = false;
        index = 0;
        action = "";
        objParam = null;
        intParam = 0;
        origin = align = Align.left;
        color = new Color(1f, 1f, 1f, 1f);
        eventHandler = null;
        group = null;
        alignGroup = null;
        postProcessing = null;
        alignment = Align.left;
        padX = padY = 0f;

        // negative means position without alignment
        posAlign = -10;
    }

    public BuilderChain<T> align(final int align) {
        return setAlign(align);
    }

    public BuilderChain<T> click(final EventHandler handler, final String action, final int intParam
            , final Object objParam) {
        return setClick(handler, action, intParam, objParam);
    }

    public BuilderChain<T> color(final String colorString) {
        return setColor(colorString);
    }

    public BuilderChain<T> debug(final boolean debug) {
        return setDebug(debug);
    }

    public BuilderChain<T> group(final Group group) {
        return setGroup(group);
    }

    public BuilderChain<T> idx(final int index) {
        return setIndex(index);
    }

    public abstract T build();

    /**
     * Applies the stored state in a fixed order: position, rotation, color, scale, user object,
     * touchability, name, visibility, origin, debug, then the click listener and the parent. w and
     * h are not applied here; a subclass that needs a size sets it itself.
     */
    protected void internalBuild(final T actor) {
        // With posAlign >= 0, (x, y) is the point named by that alignment, offset by the actor's
        // current width and height; for example, Align.center on a 100x40 actor at (200, 100) puts
        // its bottom-left corner at (150, 80).
        if (posAlign >= 0)
            actor.setPosition(x, y, posAlign);
        else
            actor.setPosition(x, y);

        actor.setRotation(rot);
        actor.setColor(color);

        actor.setScale(sx, sy);
        actor.setUserObject(userObj);
        actor.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        actor.setName(name);
        actor.setVisible(visible);
        // setOrigin(int) also resolves against the current width and height, so an actor that is
        // still 0x0 here gets origin (0, 0) whatever the alignment.
        actor.setOrigin(origin);
        actor.setDebug(debug);
        if (eventHandler != null) {
            actor.addListener(new ClickListener() {
                // The listener copies the handler and its arguments into its own final fields,
                // because the builder's fields are reset and reused by later chains once build
                // returns.
                final EventHandler handler = eventHandler;
                final String action = ActorBuilder.this.action;
                final int intParam = ActorBuilder.this.intParam;
                final Object objParam = ActorBuilder.this.objParam;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // block repeated clicks until the delayed handler has run
                    actor.setTouchable(Touchable.disabled);
                    // After 0.05 seconds touchability is restored first and the handler runs
                    // second, so a handler that disables the actor leaves it disabled; an
                    // exception from the handler is only logged under the tag "err" and does not
                    // escape the action.
                    actor.addAction(Actions.delay(.05f, Actions.run(() -> {
                                actor.setTouchable(Touchable.enabled);
                                try {
                                    handler.handleEvent(actor, action, intParam, objParam);
                                } catch (Exception ex) {
                                    Gdx.app.log("err", ex.toString());
                                }
                            }
                    )));
                    super.clicked(event, x, y);
                }
            });
        }
        if (group != null) {
            group.addActor(actor);
            if (index > 0 && group instanceof LogicGroup) {
                ((LogicGroup) group).index(index, actor);
            }
        } else if (alignGroup != null) {
            alignGroup.addActor(actor, padX, padY, alignment);
            if (index > 0 && alignGroup instanceof LogicGroup) {
                ((LogicGroup) alignGroup).index(index, actor);
            }
        }
    }

    public BuilderChain<T> name(String name) {
        return setName(name);
    }

    public BuilderChain<T> origin(final int origin) {
        return setOrigin(origin);
    }

    public BuilderChain<T> pos(float x, float y) {
        return setPos(x, y);
    }

    public ActorBuilder<T> postProcess(PostProcessor<T> process) {
        this.postProcessing = process;
        return this;
    }

    public BuilderChain<T> rot(float angle) {
        return setRot(angle);
    }

    public BuilderChain<T> scale(float sx, float sy) {
        return setScale(sx, sy);
    }

    public BuilderChain<T> size(float w, float h) {
        return setSize(w, h);
    }


    public BuilderChain<T> touchable(boolean touchable) {
        return setTouchable(touchable);
    }


    public BuilderChain<T> userObj(Object userObj) {
        return setUserObj(userObj);
    }

    public BuilderChain<T> visible(boolean visible) {
        return setVisible(visible);
    }

    public ActorBuilder<T> setAlign(final int align) {
        this.align = align;
        return this;
    }

    /**
     * Only stores the handler and its three arguments, which are passed back unchanged, together
     * with the actor, on every click; a null handler means no listener is added.
     */
    public ActorBuilder<T> setClick(final EventHandler handler, final String action, final int intParam
            , final Object objParam) {
        this.eventHandler = handler;
        this.action = action;
        this.intParam = intParam;
        this.objParam = objParam;
        return this;
    }

    /**
     * Parses a hex string with libGDX Color.valueOf; for example, "ff0000" gives opaque red, and
     * an optional alpha pair such as "ff000080" makes it half transparent.
     */
    public ActorBuilder<T> setColor(final String colorString) {
        this.color = Color.valueOf(colorString);
        return this;
    }

    public ActorBuilder<T> setDebug(final boolean debug) {
        this.debug = debug;
        return this;
    }

    public BuilderChain<T> group(final AlignGroup aGroup, final float padX, final float padY
            , final int alignment) {
        return setAlignGroup(aGroup, padX, padY, alignment);
    }

    /**
     * Only values above 0 are used, and only when the parent is a LogicGroup.
     */
    public ActorBuilder<T> setIndex(final int index) {
        this.index = index;
        return this;
    }

    public ActorBuilder<T> setName(String name) {
        this.name = name;
        return this;
    }

    public ActorBuilder<T> setOrigin(final int origin) {
        this.origin = origin;
        return this;
    }

    /**
     * Leaves posAlign unchanged, so an alignment set by an earlier pos(x, y, alignment) in the
     * same chain still applies.
     */
    public ActorBuilder<T> setPos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ActorBuilder<T> setRot(float angle) {
        this.rot = angle;
        return this;
    }

    public ActorBuilder<T> setScale(float sx, float sy) {
        this.sx = sx;
        this.sy = sy;
        return this;
    }

    public ActorBuilder<T> setSize(float w, float h) {
        this.w = w;
        this.h = h;
        return this;
    }


    public ActorBuilder<T> setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }


    public ActorBuilder<T> setUserObj(Object userObj) {
        this.userObj = userObj;
        return this;
    }

    public ActorBuilder<T> setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Clears alignGroup so the two parent kinds stay exclusive; the later of setGroup and
     * setAlignGroup wins.
     */
    public ActorBuilder<T> setGroup(final Group group) {
        this.group = group;
        this.alignGroup = null;
        return this;
    }

    /**
     * Any alignment >= 0 switches internalBuild to anchored placement; commonReset restores the
     * negative default.
     */
    public ActorBuilder<T> pos(float x, float y, int alignment) {
        this.x = x;
        this.y = y;
        this.posAlign = alignment;
        return this;
    }

    /**
     * padX, padY and alignment matter only on the AlignGroup path, and commonReset returns them to
     * 0, 0 and Align.left.
     */
    public ActorBuilder<T> setAlignGroup(final AlignGroup aGroup, final float padX, final float padY
            , final int alignment) {
        this.alignGroup = aGroup;
        this.group = null;
        this.padX = padX;
        this.padY = padY;
        this.alignment = alignment;
        return this;
    }
}
