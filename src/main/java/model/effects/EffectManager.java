/*
 * Parses an effect into [code, a, b, c], picks a handler by its code and returns that handler's
 * text result, or "unknownFmt" when no handler fits. Money and gift rolls are handled here. The
 * other ranges go to EffectDispatcher or to the back end and front end handlers, which are set
 * from outside. A gift roll re-enters the same routing, so its result is that of effect 100 or
 * effect 1.
 */
package model.effects;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;

import model.Session;
import model.protocols.EffectHandler;
import sdk.extend.GameApp;
import sdk.utils.StringUtils;

/**
 * Routes an effect "code,a,b,c" on its code: 1 (money) and 200 (gift roll) here, 100 to 102 to
 * EffectDispatcher, 300 to 308 to the back end, 400 to 422 and 499 to the front end. The forms
 * without a Session use the running game's session.
 */
public class EffectManager implements EffectHandler {

	/**
	 * Resource key of the last effect sent with one, e.g. the particle name for 499.
	 */
	public static String resKey = "";

	private static final EffectManager instance = new EffectManager();

	/**
	 * Both are null until set, and while null the codes in their range return "unknownFmt".
	 */
	private EffectHandler backendHandler;
	private EffectHandler frontEndHandler;

	public static EffectManager inst() {
		return instance;
	}

	public static String handleEffect(String effect) {
		return handleEffect(GameApp.session(), effect);
	}

	/**
	 * Any text other than four comma-separated integers reads as code 0, which has no route.
	 */
	public static String handleEffect(Session session, String effect) {
		return instance.handleEffect(session, StringUtils.parseListInt(effect));
	}

	public static String handleEffect(String resKey, int code, int param1, int param2, int param3) {
		// Stored before routing, so a handler that reads EffectManager.resKey sees this call's
		// key.
		EffectManager.resKey = resKey;
		return instance.handleEffect(GameApp.session(), Arrays.asList(code, param1, param2, param3));
	}

	public void setBackendHandler(EffectHandler backendHandler) {
		this.backendHandler = backendHandler;
	}

	public void setFrontEndHandler(EffectHandler frontEndHandler) {
		this.frontEndHandler = frontEndHandler;
	}

	@Override
	public String handleEffect(Session session, List<Integer> params) {
		final int code = params.get(PARAM0);
		final EffectHandler handler;
		// addMoney and giftRoll match EffectHandler's method, so they serve as handlers by method
		// reference. Example: "1,7,50,0" adds 50 money and records [1, 7, 50]; "250,0,0,0" fits no
		// range and gives "unknownFmt".
		if (code == 1) handler = EffectManager::addMoney;
		else if (code >= 100 && code <= 102) handler = EffectDispatcher.getInstance();
		else if (code == 200) handler = EffectManager::giftRoll;
		else if (code >= 300 && code <= 308) handler = backendHandler;
		else if ((code >= 400 && code <= 422) || code == 499) handler = frontEndHandler;
		else handler = null;
		return handler == null ? "unknownFmt" : handler.handleEffect(session, params);
	}

	/**
	 * "1,id,amount,0" adds amount to the money and records [1, id, amount].
	 */
	private static String addMoney(Session session, List<Integer> params) {
		final int amount = params.get(PARAM2);
		session.profile.money += amount;
		// The leading 1 is the money tag.
		session.effectResult.add(Arrays.asList(1, params.get(PARAM1), amount));
		return "ok";
	}

	/**
	 * One random gift: an item 1 to 4 (as effect 100) or 20 to 100 coins (as effect 1).
	 */
	private static String giftRoll(Session session, List<Integer> params) {
		// randomBoolean splits the rolls evenly. Example: random(1, 5) returning 3 on the coin
		// side routes "1,1,60,0".
		if (MathUtils.randomBoolean()) {
			return instance.handleEffect(session, Arrays.asList(100, MathUtils.random(1, 4), 1, 0));
		}
		return instance.handleEffect(session, Arrays.asList(1, 1, MathUtils.random(1, 5) * 20, 0));
	}
}
