/*
 * Callback a builder runs on a finished actor for extra setup.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface PostProcessor<T extends Actor> {
    void process(T actor);
}
