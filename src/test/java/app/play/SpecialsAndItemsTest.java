/*
 * Checks the special balls on level 1 and the item panel on levels 6 and 9, each on a board laid
 * by Play.lay so that the expected counts follow from the layout. The second test uses one Session
 * throughout, changing money and stock by hand to reach each way an item is paid for: free when
 * new, charged by drops, from stock, with coins, or refused.
 */
package app.play;

import static app.play.Play.*;
import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ball.BallFactory;
import app.ball.RandomBall;
import board.Layer;
import jk.bubbleshooter.GameRunner;
import model.Session;
import model.effects.EffectManager;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;
import sdk.utils.component.LogicGroup;

/** The special balls of a board, and the four items of the item panel. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsAndItemsTest {
	/**
	 * The colour a random ball at (x, y) points at; the cast throws if the cell holds another kind
	 * of ball.
	 */
	static int target(int x, int y) {
		return ((RandomBall) board().getTileAt(0, x, y).getBall()).getTargetId();
	}

	@Test
	public void randomHoleIceAndWallBallsBehaveAsTheirClassesSay() throws Exception {
		GameRunner app = start(1, false);
		try {
			// Id 12 is placed at (-4, 0) and (4, 0), which target reads as random balls; ids 11
			// and 10 sit at (-1, 0) and (3, 0).
			lay(false, -4, 0, 12, -1, 0, 11, 3, 0, 10, 4, 0, 12);
			int t = target(-4, 0), other = target(4, 0);
			// Balls of the random ball's target colour beside it at -5, and also at 1 and 2.
			for (int x : new int[] {-5, 1, 2}) board().spawnTile(BallFactory.createFromId(t), x, 0);
			// Refilled after these spawns so the queue holds colours now on the board.
			refill();
			shoot(app, 165, 1110);
			// Eight tiles with the shot, five after: three popped, the random ball among them.
			assertEquals("a random ball matches its target colour", 5, count());
			assertEquals(-1, id(-4, 0));
			assertNotEquals("and every landing picks another", other, target(4, 0));
			shoot(app, 360, 1110);
			assertEquals("a hole swallows a ball landing beside it", 5, count());
			// 27 is level 1's 29 moves less the two shots.
			assertEquals(27, pc().getState().getShotCount());
			shoot(app, 522, 1110);
			assertEquals(3, count());
			assertEquals("ice takes the colour of a neighbour that pops", t, id(3, 0));
			// A wall at -3 and two id-1 balls at 0 and 1, with the queue refilled to colour 1.
			lay(true, -3, 0, 9, 0, 0, 1, 1, 0, 1);
			shoot(app, 457, 1110);
			assertEquals("walls left alone drop, and the board counts as cleared", 0, count());
			assertTrue(pc().getState().isVictory());
		} finally {
			app.finish();
		}
	}

	/**
	 * Item slot k of the panel at stage actor 5; its child 6 is visible while the item is still
	 * locked, as the level-6 checks read it.
	 */
	static LogicGroup slot(GameRunner app, int k) {
		return (LogicGroup) app.stage().query(5).query(k);
	}

	@Test
	public void itemsClearWhatTheirBallsSay() throws Exception {
		GameRunner app = start(6, false);
		try {
			assertFalse("level 6 unlocks the bomb", slot(app, 1).query(6).isVisible());
			assertTrue(slot(app, 2).query(6).isVisible() && slot(app, 4).query(6).isVisible());
			app.tapAt(360, 640).seconds(1).tapAt(360, 640).seconds(1); // the new item's two tutorial screens
			app.tap(slot(app, 1)).seconds(1);
			assertTrue("the new bomb is free", pc().getLauncher().isInFlight());
			app.tap(find(app.stage().query(5), region("com_btn_green"))).seconds(1);
			assertFalse("cancelled", pc().getLauncher().isInFlight());

			GameApp.setScreen(ScreenContext.inst("level", "level_select", 9, 0f, false), "play");
			app.seconds(3).tapAt(360, 640).seconds(1).tapAt(360, 640).seconds(1);
			Session s = GameApp.session();
			// 126 = 3 × 42 balls in rows of 11, 10, 11 and 10.
			int[] block = new int[126]; // rows 0-3 full, one colour a row
			for (int y = 0, n = 0; y < 4; y++)
				for (int x = -6 - y / 2, end = x + 11 - y % 2; x < end; x++, n += 3) {
					block[n] = x; block[n + 1] = y; block[n + 2] = y + 1;
				}
			lay(true, block);
			// Twenty drops charge the bomb, so firing it takes nothing from stock.
			for (int i = 0; i < 20; i++) pc().getState().onDrop();
			app.seconds(0.5f).tap(slot(app, 1)).seconds(1);
			assertTrue(pc().getLauncher().isInFlight());
			shoot(app, 392, 974);
			for (int i = 0; i < block.length; i += 3)
				assertEquals("the bomb clears two rings round the ball it hits", Layer.hexDistance(block[i], block[i + 1], -2, 3) > 2, id(block[i], block[i + 1]) > 0);
			assertEquals("charged by 20 drops: no stock used", 1, (int) s.inventory.userItem.get(1));
			// handleEffect is called directly with the bomb's arguments to check that the particle
			// effect answers ok.
			assertEquals("its particle plays", "ok", EffectManager.handleEffect("bomb", 499, 50, 392, 974));

			// Row 0 from x -6 to 4: eleven id-1 balls, kept under each of the layouts below.
			int[] row0 = {-6, 0, 1, -5, 0, 1, -4, 0, 1, -3, 0, 1, -2, 0, 1, -1, 0, 1, 0, 0, 1, 1, 0, 1, 2, 0, 1, 3, 0, 1, 4, 0, 1};
			// Plus five id-2 balls at the left of row 1; once the line ball clears row 1, the 11
			// of row 0 remain.
			lay(false, concat(row0, -6, 1, 2, -5, 1, 2, -4, 1, 2, -3, 1, 2, -2, 1, 2));
			app.tap(slot(app, 2)).seconds(1);
			shoot(app, 392, 1100);
			assertEquals("the line ball settles in row 1 and clears it", 11, count());
			assertEquals("from stock", 0, (int) s.inventory.userItem.get(2));

			// Row 1 now holds id-2 balls from -6 to -3 and id-3 balls from -2 to 3, two groups for
			// the colour ball to land beside.
			lay(false, concat(row0, -6, 1, 2, -5, 1, 2, -4, 1, 2, -3, 1, 2, -2, 1, 3, -1, 1, 3, 0, 1, 3, 1, 1, 3, 2, 1, 3, 3, 1, 3));
			// Removing one item 3 leaves none in stock, so the tap opens actor 11 instead of
			// loading the ball.
			s.inventory.addItem(3, -1);
			app.tap(slot(app, 3)).seconds(1);
			assertNotNull("no stock, no coins", app.stage().query(11).getStage());
			assertFalse(pc().getLauncher().isInFlight());
			app.tap(find(app.stage().query(11), region("com_close"))).seconds(1);
			// 400 coins, exactly the price, as the 0 left afterwards shows.
			s.profile.money = 400;
			app.tap(slot(app, 3)).seconds(1);
			shoot(app, 295, 1050);
			assertEquals("the colour ball clears both groups it lands beside", 11, count());
			assertEquals("bought with coins", 0, s.profile.money);

			// The 42-ball block again, for the fire ball.
			lay(false, block);
			app.tap(slot(app, 4)).seconds(1);
			shoot(app, 360, 1000);
			// 36 of 42 remain: the six cells on the path, listed below, are emptied.
			assertEquals("the fire ball clears what its path crosses", 36, count());
			for (int[] c : new int[][] {{-3, 3}, {-2, 3}, {-2, 2}, {-2, 1}, {-1, 1}, {-1, 0}}) assertEquals(-1, id(c[0], c[1]));
			assertEquals("the new fire is free", 1, (int) s.inventory.userItem.get(4));
			assertEquals("items take no moves", 30, pc().getState().getShotCount());
		} finally {
			app.finish();
		}
	}

	/**
	 * Returns a new array holding a followed by b; neither input is changed.
	 */
	static int[] concat(int[] a, int... b) {
		int[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
