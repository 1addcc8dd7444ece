/*
 * Holds one shared context that is passed to screens when they change.
 */
package sdk.extend;

public class ScreenContext {

	static ScreenContext inst = new ScreenContext();
	private ScreenContext(){}
	/**
	 * Both inst methods overwrite and return the same instance, so anyone still holding an earlier
	 * context sees its fields reset or replaced.
	 */
	public static ScreenContext inst() {
		inst.lastScreen = "";
		inst.action = "";
		inst.objParams = null;
		inst.intParam = 0;
		inst.floatParam = 0;
		return inst;
	}
	public static ScreenContext inst(String lastScreen, String action, int intParam, float floatParam, Object objParams) {
		inst.lastScreen = lastScreen;
		inst.action = action;
		inst.objParams = objParams;
		inst.intParam = intParam;
		inst.floatParam = floatParam;
		return inst;
	}
	
	public String lastScreen = "";
	public String action = "";
	public int intParam = 0;
	public float floatParam = 0;
	
	public Object objParams = null;
}
