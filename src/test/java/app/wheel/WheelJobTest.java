/*
 * Opens the wheel from the welcome menu and checks both paid spins and the refusal when there are
 * neither coins nor a video, then checks the coin reward popup's doubled payout. spinAndCheck
 * reads where the wheel stopped from its rotation and compares that slice's item with what the
 * Session gained, so it reads only after the spin's actions have had time to finish.
 */
package app.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.MobileAds;

import jk.bubbleshooter.GameRunner;
import model.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.GameApp;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.SpinComponent;
import sdk.utils.component.view.SpinComponent.WheelItem;

/** The wheel spins for 100 coins or for a video and credits the item it stops on. */
@RunWith(RobolectricTestRunner.class)
public class WheelJobTest {
	@Test
	public void spinsForCoinsOrAVideoAndCreditsTheReward() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			Session s = GameApp.session();
			// 250 coins: one 100-coin spin leaves 150.
			s.profile.money = 250;
			app.seconds(1).tap(find(app.stage().query(17), region("com_close"))).seconds(0.5f); // today's gift
			app.tap(find(app.stage().getRoot(), region("menu_spin_btn"))).seconds(0.5f);
			assertTrue(app.on("wheel"));
			// The same yellow button spins, whichever way the spin is paid for.
			Actor spin = find(app.stage().query(10), region("com_btn_yellow"));

			spinAndCheck(app, spin, 150); // coins: the price is paid
			s.profile.money = 0;
			MobileAds.noFill = true; // the video shown next is not replaced
			// With money at 0 the spin goes to the video, so the price asserted is 0.
			spinAndCheck(app, spin, 0); // a video: free

			// The mistake: too few coins and no video: a toast, nothing spent, the wheel stays.
			s.profile.money = 0;
			app.tap(spin).seconds(0.5f);
			assertEquals(0, s.profile.money);
			// No actions on the wheel means no spin was started.
			assertFalse(SpinComponent.inst().getWheel().hasActions());
			// The expected toast is looked up in the active language's bundle rather than
			// hard-coded.
			String msg = GameApp.asset().getI18NBundle(s.setting.getI18nKey()).get("ads_not_avail");
			assertNotNull(find(app.stage().effectLayer, a -> a instanceof Label && ((Label) a).textEquals(msg)));
		} finally {
			MobileAds.noFill = false;
			app.finish();
		}
	}

	/** The reward popup for a wheel's coins: the quantity sits on Receive, and Receive x2 pays twice for a video. */
	@Test
	public void rewardPopupPaysTwiceForAVideo() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			Session s = GameApp.session();
			app.seconds(1).tap(find(app.stage().query(17), region("com_close"))).seconds(0.5f);
			app.tap(find(app.stage().getRoot(), region("menu_spin_btn"))).seconds(0.5f);
			// The first COIN entry of the wheel's items, so the popup is shown for coins.
			WheelItem coins = SpinComponent.wheelItems.stream().filter(i -> i.itemType() == SpinComponent.ItemType.COIN).findFirst().get();
			int money = s.profile.money;
			LogicGroup popup = app.stage().query(16);
			// Opens the popup directly through its event handler, with no spin.
			popup.handleEvent(null, "show", 0, coins);
			app.seconds(1);
			// Receive is the yellow button's parent group, where the quantity label sits.
			Group receive = find(popup, region("com_btn_yellow")).getParent();
			assertTrue("the quantity sits on Receive", receive.getChildren().select(a -> a instanceof Label && ((Label) a).textEquals(coins.getQtyText())).iterator().hasNext());
			app.tap(find(popup, region("com_btn_blue"))).seconds(1);
			assertEquals(money + 2 * coins.getQty(), s.profile.money);
			assertNull(popup.getStage());
		} finally {
			app.finish();
		}
	}

	/** Spins, and checks the item under the pointer once the wheel stops is the one credited. */
	static void spinAndCheck(GameRunner app, Actor spin, int moneyAfterPrice) {
		Session s = GameApp.session();
		// Index 0 is unused; slots 1 to 4 hold the stock of each item type, indexed by ordinal.
		int[] stock = new int[5];
		for (int i = 1; i < 5; i++) stock[i] = s.inventory.remain(i);
		app.tap(spin).seconds(0.1f);
		assertEquals(moneyAfterPrice, s.profile.money);
		assertTrue(SpinComponent.inst().getWheel().hasActions());
		// Six seconds let the spin's actions run out before the rotation is read.
		app.seconds(6);
		float slice = 360f / SpinComponent.wheelItems.size();
		// The negated rotation less 1800, over the slice width, gives the slice under the pointer;
		// for example, with 8 items a slice is 45°, and a rotation of -1935 gives 135 / 45 = index
		// 3.
		WheelItem item = SpinComponent.wheelItems.get(Math.round((-SpinComponent.inst().getWheel().getRotation() - 1800) / slice));
		int type = item.itemType().ordinal();
		// Coins are credited to money, and any other type to its stock.
		if (item.itemType() == SpinComponent.ItemType.COIN) assertEquals(moneyAfterPrice + item.getQty(), s.profile.money);
		else assertEquals(stock[type] + item.getQty(), s.inventory.remain(type));
		System.out.println("Wheel gave " + item.itemType() + " x" + item.getQty());
	}
}
