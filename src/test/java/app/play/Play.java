/*
 * Test helpers over the PlayController singleton: start reaches a level through the same screen
 * switch the game uses, touch feeds real Android motion events, shoot follows the shot frame by
 * frame, and lay rebuilds the board through TileBoard's own calls. They all act on whatever level
 * is playing at the moment, so the order in which a caller runs start, lay and shoot matters.
 */
package app.play;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import app.ball.BallFactory;
import app.ball.NoneBall;
import board.GridNode;
import board.TileBoard;
import jk.bubbleshooter.GameRunner;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;

/** Steps the play tests share: start a level, aim and shoot by touch, lay out a board. */
final class Play {
	static PlayController pc() {
		return PlayController.getInstance();
	}

	/** Starts the level the way the level-start popup's Play does, and plays the given seconds. */
	static GameRunner start(int level, boolean booster, float seconds) throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		GameApp.setScreen(ScreenContext.inst("level", "level_select", level, 0f, booster), "play");
		return app.seconds(seconds);
	}

	static GameRunner start(int level, boolean booster) throws InterruptedException {
		return start(level, booster, 3);
	}

	/** A touch on the game's view, as the device sends it (Gdx.input reads it too), then one frame. */
	static void touch(GameRunner app, int action, float x, float y) {
		// Stage coordinates are converted to screen ones because the view's touch events are in
		// screen pixels.
		Vector2 v = app.stage().stageToScreenCoordinates(new Vector2(x, y));
		((AndroidGraphics) Gdx.graphics).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.x, v.y, 0));
		app.frames(1);
	}

	/** Aims at (x, y) and releases there; returns the x of the shot in each frame of its flight. */
	static List<Float> shoot(GameRunner app, float x, float y) {
		touch(app, MotionEvent.ACTION_DOWN, x, y);
		touch(app, MotionEvent.ACTION_MOVE, x, y);
		touch(app, MotionEvent.ACTION_UP, x, y);
		List<Float> path = new ArrayList<>();
		// Capped at 300 frames so a shot that never settles cannot hang the test; the first shot's
		// x is sampled before each frame.
		for (int i = 0; i < 300 && pc().getPhysics().isSimulating(); i++) {
			path.add(pc().getPhysics().getShots().get(0).getPosition().x);
			app.frames(1);
		}
		// A further second lets pops, drops and score changes finish after the flight ends.
		app.seconds(1);
		return path;
	}

	static TileBoard board() {
		return pc().getShotHandler().getResolver().board;
	}

	static int id(int x, int y) {
		GridNode n = board().getTileAt(0, x, y);
		// -1 for an empty cell, so tests can tell no tile apart from any ball id.
		return n == null ? -1 : n.getBallId();
	}

	/** Tiles on the board, placeholders left out. */
	static int count() {
		int n = 0;
		for (GridNode t : board().getTiles()) if (!(t.getBall() instanceof NoneBall)) n++;
		return n;
	}

	/**
	 * Replaces the tiles by the given (x, y, ball id) triples through the board's own calls, a wall off
	 * screen standing in meanwhile so the board is never empty; with fill the queue is refilled from them.
	 */
	static void lay(boolean fill, int... t) {
		TileBoard b = board();
		// A copy of the tile list, since destroying tiles changes the board's own list while it is
		// being walked.
		List<GridNode> old = new ArrayList<>(b.getTiles());
		GridNode keep = b.spawnTile(BallFactory.createFromId(9), 10, 0);
		for (GridNode n : old) if (!(n.getBall() instanceof NoneBall)) b.destroyTile(n);
		// Example: lay(true, -1, 0, 1, 0, 0, 1) spawns id 1 at (-1, 0) and at (0, 0).
		for (int i = 0; i < t.length; i += 3) b.spawnTile(BallFactory.createFromId(t[i + 2]), t[i], t[i + 1]);
		b.destroyTile(keep);
		b.rerollRandomBalls();
		if (fill) refill();
	}

	/** Empties the shooter's queue and fills it again from the board's colours. */
	static void refill() {
		pc().getLauncher().reset();
		// A limit of 2 gives the two waiting balls the tests count on, such as the one the swap
		// button brings in.
		pc().getLauncher().setShotLimit(2);
		// The queue is filled from the board's colours, so whatever lay puts down before refill
		// decides what the shooter holds.
		pc().getLauncher().fillQueue(board(), pc().getState());
	}
}
