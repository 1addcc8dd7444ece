/*
 * Factory methods that wrap plain callbacks as scene2d actions for use in actor sequences.
 */
package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import sdk.utils.protocols.EventHandler;

/**
 * Actions beyond libGDX's own: event sends a named event to a handler after a delay.
 */
public class ExtAction {
    /**
     * The actor running the action is the event's sender.
     */
    public static Action event(EventHandler handler, float delay, String event, int intParam, Object objParam) {
        return Actions.delay(delay, new Action() {
            @Override
            public boolean act(float delta) {
                // actor is the one the delay action was added to, passed down by that delay.
                // Returning true ends this action, so the event fires exactly once.
                handler.handleEvent(actor, event, intParam, objParam);
                return true;
            }
        });
    }
}
