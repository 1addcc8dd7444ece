/*
 * The one event callback that Logic inherits, so every LogicGroup behaviour answers events through
 * it.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Receives a named event from an actor, with an int and an object argument; the answer is a string.
 */
public interface EventHandler {
	String handleEvent(Actor sender, String event, int intParam, Object objParam);
}
