/*
 * Walks from the welcome screen through the level map and the start popup into level 1, then plays
 * level 2 on hand-laid boards to check where shots land, what pops and drops, the swap, a bounce
 * off the right wall, the move count and the score display. The board is rewritten with Play.lay
 * between steps, so each check depends on the layout set just before it.
 */
package app.play;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static app.play.Play.*;
import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.GameState;
import jk.bubbleshooter.GameRunner;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;
import sdk.utils.component.GridTable;
import sdk.utils.component.view.HorizontalProgress;

/** From the level map into a level, and the shots of a level. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
	/**
	 * Joins the text of every Label directly under stage actor 3, each followed by |, so a check
	 * can look for a number anywhere in it.
	 */
	static String goal(GameRunner app) {
		String texts = "";
		for (Actor a : app.stage().query(3).getChildren()) if (a instanceof Label) texts += ((Label) a).getText() + "|";
		return texts;
	}

	@Test
	public void levelMapOpensTheStartPopupAndPlayStartsTheLevel() throws Exception {
		GameRunner app = GameRunner.toWelcome();
		try {
			app.seconds(1).tap(find(app.stage().query(17), region("com_close"))).seconds(1);
			app.tap(find(app.stage().query(1), region("com_btn_green"))).seconds(1);
			assertTrue(app.on("level"));
			GridTable<?> map = (GridTable<?>) find(app.stage().query(2), a -> a instanceof GridTable);
			// Map path (1, 2) is level 2's item and (1, 1) is level 1's, as mapItem in
			// EndOfLevelTest uses them.
			app.tap(map.query(Arrays.asList(1, 2))).seconds(1);
			assertNull("level 2 is locked", app.stage().query(3).getStage());
			app.tap(map.query(Arrays.asList(1, 1))).seconds(1);
			assertNotNull(app.stage().query(3).getStage());
			// The spaces round 29 keep it from matching part of a longer number.
			assertTrue(goal(app).contains(" 29 "));
			app.tap(find(app.stage().query(3), region("com_btn_blue"))).seconds(1);
			assertTrue("+5 by video", goal(app).contains(" 34 "));
			app.tap(find(app.stage().query(3), region("com_btn_yellow"))).seconds(1);
			assertTrue(app.on("play"));
			assertEquals(1, GameState.currentLevel);
			assertEquals("level/1 gives 29 moves, the video 5 more", 34, pc().getState().getShotCount());
			// 53 tiles is level 1's layout.
			assertEquals(53, count());
		} finally {
			app.finish();
		}
	}

	@Test
	public void shotsLandPopDropBounceSwapAndCountDown() throws Exception {
		GameRunner app = start(1, false, 1);
		try {
			// level 1's tutorial holds the aim for its first 2.7 s; level 2 starts meanwhile
			GameApp.setScreen(ScreenContext.inst("level", "level_select", 2, 0f, false), "play");
			app.seconds(3);
			assertEquals(74, count());
			// Ball ids expected across row 6 from x = -9 to 1, indexed by x + 9; for example, at x
			// = -6 the index is 3 and the id is 1.
			int[] bottom = {3, 3, 3, 1, 1, 1, 1, 3, 1, 1, 1};
			for (int x = -9; x <= 1; x++) assertEquals("level/2's bottom row", bottom[x + 9], id(x, 6));
			// A lone colour-1 ball first, so the queue is refilled with colour 1 before the real
			// layout goes in without fill.
			lay(true, 0, 0, 1);
			// a colour-2 pair holding a wall, and a wall on the right; two colour-1 balls wait
			lay(false, -6, 0, 2, -5, 0, 2, -5, 1, 9, 2, 0, 9);
			// Down and move only, so the aim's landing cell can be read before anything is shot.
			touch(app, ACTION_DOWN, 300, 700);
			touch(app, ACTION_MOVE, 565, 1110);
			assertEquals("aimed just right of the wall's centre", "2,1",
					pc().getLauncher().getLastLanded().getX() + "," + pc().getLauncher().getLastLanded().getY());
			shoot(app, 565, 1110);
			assertEquals("it lands below right of it, matching nothing", 1, id(2, 1));
			// Each shot takes one move: 37 here, and 35 after the next two.
			assertEquals(37, pc().getState().getShotCount());
			app.tapAt(360, 235); // the swap button on the gun
			shoot(app, 45, 1100);
			assertEquals("the swapped-in colour 2 pops the pair, and the wall drops", 2, count());
			assertEquals(400, pc().getState().getScore());
			assertTrue(((Label) find(app.stage().query(4), a -> a instanceof Label)).getText().toString().endsWith("\n400"));
			// 72 of 74 tiles gone is 97.3 per cent, read back as 97.
			assertEquals("2 of 74 left", 97, ((HorizontalProgress) find(app.stage().query(4), a -> a instanceof HorizontalProgress)).getPercent(), 0);
			List<Float> path = shoot(app, 700, 520);
			// The largest x of the flight shows the ball reached the wall, and a final x more than
			// 100 below it shows it came back.
			float right = Collections.max(path);
			assertTrue("off the right wall", right > 680 && path.get(path.size() - 1) < right - 100);
			// The bounced ball lands and adds a third tile.
			assertEquals(3, count());
			assertEquals(35, pc().getState().getShotCount());

			// the last move lands below right of a wall, beside nothing of its colour; a finished level lays
			// its board out no more
			lay(true, 0, 0, 1);
			lay(false, 1, 0, 9, 2, 0, 9);
			// One second for the new layout's tiles to settle before their positions are taken as
			// the reference.
			app.seconds(1);
			// Copied, so the reference stays fixed whatever the tiles do afterwards.
			Vector2 near = new Vector2(board().getTileAt(0, 2, 0).getPosition()), far = new Vector2(board().getTileAt(0, 1, 0).getPosition());
			// One move left: this shot is the level's last.
			pc().getState().setMoves(1);
			shoot(app, 565, 1110);
			Thread.sleep(1000); // the nudge steps on libGDX's timer thread, in real time
			// Two frames then let the game catch up with the timer's steps.
			app.frames(2);
			assertEquals(1, id(2, 1));
			assertTrue("the walls it nudged are back in their cells", near.epsilonEquals(board().getTileAt(0, 2, 0).getPosition(), 0.01f)
					&& far.epsilonEquals(board().getTileAt(0, 1, 0).getPosition(), 0.01f));
		} finally {
			app.finish();
		}
	}
}
