/*
 * Builds a LogicGroup from a Lua script that sets the group's uiLogic to a java.lang.reflect.Proxy
 * whose handler lives in the script. The group's renderer, asset loader and session come from the
 * running game. init renames its first argument after the current screen. handleEvent returns its
 * second and third arguments joined with the profile's money as text.
 */
package sdk.utils.component;

import static org.junit.Assert.assertEquals;

import jk.bubbleshooter.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;

/** A LogicGroup built from a Lua script takes its logic from the script. */
@RunWith(RobolectricTestRunner.class)
public class LuaLogicGroupTest {
	@Test
	public void scriptSuppliesTheLogic() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			// luajava.createProxy looks interfaces up in the system class loader, which on Android (and here)
			// does not hold the app's classes, so the script builds its Logic through java.lang.reflect.Proxy.
			LogicGroup group = new LogicGroup("local cl = luajava.bindClass('java.lang.Thread'):currentThread():getContextClassLoader()\n"
				+ "me.uiLogic = luajava.bindClass('java.lang.reflect.Proxy'):newProxyInstance(cl, {cl:loadClass('sdk.utils.protocols.Logic')},\n"
				+ " luajava.createProxy('java.lang.reflect.InvocationHandler', {invoke = function(p, m, a)\n"
				+ "  if m:getName() == 'init' then a[1]:setName(R.curScreen.name) end\n"
				+ "  if m:getName() == 'handleEvent' then return a[2] .. a[3] .. S.profile.money end end}))",
				GameApp.renderer(), GameApp.asset(), GameApp.session());
			// This holds only if building the group ran the script's init with this group as the
			// first argument; "welc" is the current screen's name.
			assertEquals("welc", group.getName());
			// Lua's .. joins "tap", 7 and the money as text: with 120 money the result is
			// "tap7120". The trailing null argument is never read.
			assertEquals("tap7" + GameApp.session().profile.money, group.handleEvent(group, "tap", 7, null));
		} finally {
			app.finish();
		}
	}
}
