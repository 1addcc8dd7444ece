/*
 * A LogicGroup that holds at most one popup. Adding a LogicGroup raises nPopup, and while nPopup
 * is nonzero every add is refused. Other actors are added without being counted. clear resets the
 * count.
 */
package sdk.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;

import sdk.utils.component.LogicGroup;

public class PopupGroup extends LogicGroup {

	public int nPopup;
	public PopupGroup(float w, float h) {
		super(w, h);
	}
	
	@Override
	public void addActor(Actor actor, float posX, float posY, int align) {
		if(nPopup > 0) return;
		if(actor instanceof LogicGroup) nPopup++;
		super.addActor(actor, posX, posY, align);
	}
	
	/**
	 * Same rule as addActor, but reports a refusal by returning false.
	 */
	public boolean addPopup(Actor actor, float posX, float posY, int align) {
		if(nPopup > 0) return false;
		if(actor instanceof LogicGroup) nPopup++;
		super.addActor(actor, posX, posY, align);
		return true;
	}
	
	@Override
	public void clear() {
		nPopup = 0;
		super.clear();
	}

}
