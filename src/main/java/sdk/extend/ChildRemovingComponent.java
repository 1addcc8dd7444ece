/*
 * A LogicGroup whose logic detaches a child when it receives the "remove_child" event, using the
 * int parameter as the child's indexer key.
 */
package sdk.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.LogicGroup;
import sdk.utils.protocols.Logic;

public class ChildRemovingComponent extends LogicGroup {

	public ChildRemovingComponent(float w, float h) {
		super(w, h);
		uiLogic = new Logic() {
			
			@Override
			public void init(LogicGroup owner) {
				
			}
			
			@Override
			public String handleEvent(Actor sender, String event, int intParam, Object objParam) {
				if ("remove_child".equals(event)) {
					// The indexer entry is dropped as well as the actor, so later lookups by that
					// key do not find a detached child. An unknown key changes nothing, and every
					// event, handled or not, returns "ok".
					Actor child = getIndexer().get(intParam);
					if(child != null) {
						getIndexer().remove(intParam);
						child.remove();
					}
				}
				return "ok";
			}
			
			@Override
			public void act(float delta) {
				
			}

			@Override
			public void enterStage(Group owner) {
				
			}
		};
	}

}
