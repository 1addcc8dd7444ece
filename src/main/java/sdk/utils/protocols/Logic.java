/*
 * Extends EventHandler, so a behaviour answers events as well as receiving its group, frame time
 * and new parent.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.LogicGroup;

/**
 * The behaviour of a LogicGroup: built in init, driven by events, act and stage changes.
 */
public interface Logic extends EventHandler {
	void init(LogicGroup group);
	void act(float delta);
	void enterStage(Group parent);
}
