/*
 * Runs an effect on a session, choosing the handler by the effect code in the first parameter.
 * Code 100 adds an item count to the inventory and code 101 unlocks a background; each records a
 * result triple in session.effectResult. Code 102 does nothing but report "ok". Any other code
 * returns "unknownFmt".
 */
package model.effects;

import com.badlogic.gdx.utils.IntMap;

import java.util.Arrays;
import java.util.List;

import model.Session;
import model.dto.BgDto;
import model.dto.PropDto;
import model.protocols.EffectHandler;

class EffectDispatcher implements EffectHandler {

	private final IntMap<EffectHandler> handlers;
	
	private static final EffectDispatcher instance = new EffectDispatcher();
	public static EffectDispatcher getInstance() {
		return instance;
	}
	
	private EffectDispatcher() {
		handlers = new IntMap<EffectHandler>();
		
		handlers.put(100, 
				(session, params) -> {
					final int id = params.get(EffectHandler.PARAM1);
					final int count = params.get(EffectHandler.PARAM2);
					if(!PropDto.props.containsKey(id)) return "unknownItem";
					session.inventory.addItem(id, count);
					session.effectResult.add(Arrays.asList(2, id, count));
					return "ok";
				});
		
		handlers.put(101,
				(session, params) -> {
					final int bgID = params.get(EffectHandler.PARAM1);
					if(!BgDto.bgs.containsKey(bgID)) return "unknownBg";
					session.inventory.unlockBg(bgID);
					session.effectResult.add(Arrays.asList(3, bgID, 0));
					return "ok";
				});
		
		handlers.put(102,
				(session, params) -> {
					return "ok";
				});
	}

	@Override
	public String handleEffect(Session session, List<Integer> params) {
		// The boxed code is unboxed to an int key, so a null first element throws. A handler also
		// throws IndexOutOfBoundsException if the list is shorter than the index it reads, for
		// example code 100 needs three entries.
		final EffectHandler handler = handlers.get(params.get(EffectHandler.PARAM0));
		return handler == null ? "unknownFmt" : handler.handleEffect(session, params);
	}

}
