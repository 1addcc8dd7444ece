/*
 * Declares the fluent calls every actor builder offers; each returns the chain so calls can be
 * strung together, and build() produces the configured actor. ActorBuilder implements it by
 * delegating each call to a matching set method.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.AlignGroup;
import sdk.utils.protocols.EventHandler;

/**
 * The chaining methods every actor builder shares; build() ends the chain.
 */
public interface BuilderChain<T extends Actor> {
    BuilderChain<T> align(int align);

    BuilderChain<T> click(EventHandler handler, String action, int intParam, Object objParam);

    BuilderChain<T> color(String colorString);

    BuilderChain<T> debug(boolean debug);

    BuilderChain<T> group(Group group);

    /**
     * Alternative to group(Group); in ActorBuilder the two are exclusive, and the later call
     * replaces the earlier one.
     */
    BuilderChain<T> group(AlignGroup aGroup, float padX, float padY, int alignment);

    BuilderChain<T> idx(int index);

    BuilderChain<T> name(String name);

    BuilderChain<T> origin(int origin);

    BuilderChain<T> pos(float x, float y);

    BuilderChain<T> pos(float x, float y, int alignment);

    BuilderChain<T> rot(float angle);

    BuilderChain<T> scale(float sx, float sy);

    BuilderChain<T> size(float w, float h);

    BuilderChain<T> touchable(boolean touchable);

    BuilderChain<T> userObj(Object userObj);

    BuilderChain<T> visible(boolean visible);

    T build();
}
