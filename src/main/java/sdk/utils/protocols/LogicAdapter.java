/*
 * A base for Logic implementations: subclasses override only the callbacks they need and inherit
 * no-ops for the rest.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.LogicGroup;

/**
 * Logic whose every member does nothing, for subclasses to override what they need.
 */
public abstract class LogicAdapter implements Logic {
	@Override
	public void init(LogicGroup group) {
	}

	@Override
	public String handleEvent(Actor sender, String event, int intParam, Object objParam) {
		// Unhandled events answer with an empty string rather than null.
		return "";
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void enterStage(Group parent) {
	}
}
