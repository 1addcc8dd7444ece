/*
 * Drives whole levels through GameRunner and the Play helpers, then checks the end-of-level popups
 * against the Session and GameState. One test wins level 1, takes the gift and Next, wins again
 * with the x10 button and finally wins the last level; another checks a fresh board after Next and
 * after a restart while walls still fall; the third runs out of moves to check the revive, the
 * failure and the replay. Each test starts the app itself and finishes it in a finally block, so
 * it is finished even when an assertion fails.
 */
package app.play;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static app.play.Play.*;
import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.GameState;
import board.GridNode;
import jk.bubbleshooter.GameRunner;
import model.Session;
import model.effects.EffectManager;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;
import sdk.utils.component.GridTable;
import sdk.utils.component.LogicGroup;

/** A cleared board wins, running out of moves offers a revive or fails. */
@RunWith(RobolectricTestRunner.class)
public class EndOfLevelTest {
	/** Clears a two-ball board with one shot. */
	static void win(GameRunner app) {
		// Two id-1 balls at (-1, 0) and (0, 0); with fill the queue is refilled from them, so the
		// shot carries their colour.
		lay(true, -1, 0, 1, 0, 0, 1);
		shoot(app, 392, 1110);
		// Five seconds let the pops, the score and the win popup play out before the caller checks
		// anything.
		app.seconds(5);
	}

	/**
	 * Coins plus the stock of items 1 to 4, so a reward counts the same whether paid as coins or
	 * as items; get(k, 0) passes 0 as the default for an item never held.
	 */
	static int wealth(Session s) {
		int n = s.profile.money;
		for (int k = 1; k <= 4; k++) n += s.inventory.userItem.get(k, 0);
		return n;
	}

	static LogicGroup mapItem(GameRunner app, int level) {
		// The map's GridTable is found under the stage's indexed actor 2; the path (1, level)
		// reaches that level's map item.
		return (LogicGroup) ((GridTable<?>) find(app.stage().query(2), a -> a instanceof GridTable)).query(Arrays.asList(1, level));
	}

	@Test
	public void clearingTheBoardWinsWithStarsAndUnlocksTheNextLevel() throws Exception {
		GameRunner app = start(1, false);
		try {
			Session s = GameApp.session();
			LogicGroup popup = app.stage().query(6);
			win(app);
			assertNotNull(popup.getStage());
			assertTrue("300 points reach no target: the one star given at least",
					popup.query(1).isVisible() && !popup.query(2).isVisible() && !popup.query(3).isVisible());
			assertEquals(1, s.level.getStar(1));
			assertEquals(2, s.level.curLevel);
			assertFalse("level 2 unlocked on the map", mapItem(app, 2).query(2).isVisible());
			// Level 1's map item now shows the one-star region in its child 4.
			assertSame(GameApp.asset().tg("lv_star1"), ((TextureRegionDrawable) ((Image) mapItem(app, 1).query(4)).getDrawable()).getRegion());
			// Wealth is taken before the gift and Next, so the check below sees only what they
			// add.
			int w = wealth(s);
			app.tap(find(popup, region("vic_gift"))).seconds(3);
			assertEquals("the gift by video empties the star bar", 0, s.level.getAccStars());
			app.tap(find(popup, region("com_btn_yellow"))).seconds(4);
			// Checked as a lower bound, since the gift rolls vary; wealth counts coins and items
			// alike, so either kind of roll adds to it.
			assertTrue("Next pays 100 coins, the gift two rolls of coins (paid with them) or items", wealth(s) >= w + 102);
			assertEquals(2, GameState.currentLevel);
			// 74 tiles is level 2's layout, the same count PlayJobsTest checks.
			assertEquals("level/2 is playing", 74, count());

			// curLevel is moved to 10 before this win; the blue button then pays 1000 coins, and
			// play still goes on to level 3 since level 2 is the one being played.
			s.level.curLevel = 10;
			win(app);
			// Money is read after the win, so only the blue button's payment is compared.
			int money = s.profile.money;
			app.tap(find(popup, region("com_btn_blue"))).seconds(4);
			assertEquals("x10 by video", money + 1000, s.profile.money);
			assertEquals(3, GameState.currentLevel);

			// Level 340, which the test treats as the last, is started from the level-select
			// screen like any other.
			GameApp.setScreen(ScreenContext.inst("level", "level_select", 340, 0f, false), "play");
			app.seconds(3);
			win(app);
			assertNotNull("after the last level, the game-over popup", app.stage().query(14).getStage());
			assertNull(popup.getStage());
			// The current level stays at 340 instead of advancing.
			assertEquals(340, GameState.currentLevel);
		} finally {
			app.finish();
		}
	}

	@Test
	public void theNextLevelOrARestartStartsOnAWholeScrollingBoard() throws Exception {
		GameRunner app = start(2, false);
		try {
			// with one ball picked out of row 0, the walls left there explode and the board is cleared
			lay(false, 0, 0, 9, 1, 0, 9, -3, 0, 1);
			// Selecting the tile directly, with no touch, removes the one ball; fill was false
			// because no shot follows.
			board().onTileSelected(board().getTileAt(0, -3, 0));
			app.seconds(5);
			// Next on the win popup moves play on to level 3.
			app.tap(find(app.stage().query(6), region("com_btn_yellow"))).seconds(4);
			assertEquals(3, GameState.currentLevel);
			assertTrue("the next level's board scrolls up into place", board().getTileY(0) > 1000);

			// a colour-2 pair holding a column of three walls, and a ball on the right: the shot pops the pair
			// and the walls drop
			lay(true, 0, 0, 2);
			// The queue was filled from a lone colour-2 ball just before; this layout goes in
			// without fill so those colour-2 shots stay loaded. Triples: the pair at (-6, 0) and
			// (-5, 0), id-9 walls down column -5 in rows 1 to 3, and an id-1 ball at (3, 0).
			lay(false, -6, 0, 2, -5, 0, 2, -5, 1, 9, -5, 2, 9, -5, 3, 9, 3, 0, 1);
			// Down, move and up by hand rather than shoot, since shoot waits an extra second after
			// the flight and the restart must come while the walls still fall.
			for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP}) touch(app, action, 45, 1100);
			while (pc().getPhysics().isSimulating()) app.frames(1);
			assertEquals("the pair popped", 1, count());
			EffectManager.handleEffect("302,0,0,0"); // the pause popup's Restart, while the walls still fall
			app.seconds(1);
			assertEquals("level/3 again", 74, count());
			// Every tile must be found at its own (x, y) in layer 0, so the restart mid-fall left
			// no tile registered under another cell.
			for (GridNode t : board().getTiles()) assertSame("the restarted board keeps every tile in its cell", t, board().getTileAt(0, t.getX(), t.getY()));
		} finally {
			app.finish();
		}
	}

	@Test
	public void outOfMovesOffersTheReviveThenFailsAndReplays() throws Exception {
		GameRunner app = start(1, false);
		try {
			LogicGroup popup = app.stage().query(9);
			// One move left, so the next shot uses up the last move.
			pc().getState().setMoves(1);
			shoot(app, 360, 900);
			assertNotNull(popup.getStage());
			assertNull("out of moves: no replay", find(popup, region("com_btn_yellow")));
			app.tap(find(popup, region("com_btn_blue"))).seconds(1);
			assertNull(popup.getStage());
			assertEquals("+5 balls by video", 5, pc().getState().getShotCount());
			shoot(app, 360, 900);
			assertEquals("and play goes on", 4, pc().getState().getShotCount());
			pc().getState().setMoves(1);
			shoot(app, 360, 900);
			// Closing the revive offer declines it.
			app.tap(find(popup, region("com_close"))).seconds(2);
			assertNotNull("declined: the level failed", popup.getStage());
			assertNull(find(popup, region("com_btn_blue")));
			app.tap(find(popup, region("com_btn_yellow"))).seconds(2);
			assertNull(popup.getStage());
			// 29 moves and 53 tiles are level 1's start, as PlayJobsTest also checks.
			assertEquals("replayed", 29, pc().getState().getShotCount());
			assertEquals(53, count());

			// the third out-of-moves show counts down into a rewarded interstitial
			app.seconds(1); // level 1's tutorial holds the aim meanwhile
			pc().getState().setMoves(1);
			shoot(app, 360, 900);
			// On this third showing the offer is the add_balls countdown instead of the blue video
			// button.
			assertNotNull(find(popup, region("add_balls")));
			assertNull(find(popup, region("com_btn_blue")));
			app.tap(find(popup, region("com_close"))).seconds(2);
			assertNull("declined: the fail view shows no countdown bonus", find(popup, region("add_balls")));
			assertNull(find(popup, a -> a instanceof Label && ((Label) a).textEquals("+5")));
			app.tap(find(popup, region("com_btn_yellow"))).seconds(3);
			pc().getState().setMoves(1);
			shoot(app, 360, 900);
			// No tap this time: six seconds let the countdown and the interstitial finish on their
			// own.
			app.seconds(6);
			assertNull("the watched interstitial revives", popup.getStage());
			assertEquals(5, pc().getState().getShotCount());
		} finally {
			app.finish();
		}
	}
}
