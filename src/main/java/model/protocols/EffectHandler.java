/*
 * Contract for applying one effect to a session from a list of integers, returning a status
 * string. The PARAM constants are indexes into that list.
 */
package model.protocols;

import java.util.List;

import model.Session;

@FunctionalInterface
public interface EffectHandler {

	public static final int PARAM0 = 0;
	public static final int PARAM1 = 1;
	public static final int PARAM2 = 2;
	public static final int PARAM3 = 3;
	
	String handleEffect(Session session, List<Integer> params);
}
