/*
 * Loads level data into the board, HUD and shooter, then on each frame moves every live shot
 * toward landing. updateBalls sends each shot to a handler chosen by its ball's type; true leaves
 * the shot flying this frame, false lets it finish, after which non-lightning shots are launched
 * and the shot source is cleaned up. The handlers share the ShooterStage's last landed tile and
 * its sorted pending-match list, and they clear that list once its tiles are selected so a later
 * frame does not select them again.
 */
package app.play;

import com.badlogic.gdx.utils.Pool;

import app.ball.BombBall;
import app.ball.LightningBall;
import app.ball.LineBall;
import app.ball.ColorBall;
import app.ball.ShotBall;
import app.layout.GameConfig;
import app.render.GameState;
import app.render.PhysicsWorld;
import app.render.TargetFinder;
import board.GridNode;
import app.board.TileMapBuilder;
import board.TileBoard;
import game.model.LevelModel;
import game.model.ParsedBall;
import game.shooter.ShooterStage;
import sdk.extend.GameApp;

import java.util.ArrayList;
import java.util.List;

public class LevelLogic {

    /**
     * Static, so one pool of ParsedBall entries is shared by every LevelLogic; newObject only runs
     * when the pool has no free entry.
     */
    private static Pool<ParsedBall> parsedBallPool = new Pool<ParsedBall>() {

        @Override
        protected ParsedBall newObject() {
            return new ParsedBall();
        }
    };

    /**
     * The same TargetFinder is handed to the Context, so both search with one instance.
     */
    private TargetFinder matcher;
    private PhysicsWorld ballSource;
    private TileBoard board;
    private GameState hud;
    /**
     * Supplies the last landed tile and the sorted pending matches that the shot handlers read and
     * clear.
     */
    private ShooterStage state;
    private Context resolver;

    public LevelLogic(TileBoard board,  PhysicsWorld ballSource, GameState hud, ShooterStage state) {
        this.matcher = new TargetFinder();
        this.ballSource = ballSource;
        this.board = board;
        this.hud =  hud;
        this.state = state;
        this.resolver = new Context(board,  ballSource, this.matcher, hud, state);
    }

    /**
     * Lands a bomb shot next to any board tile it reaches; returns true only while no tile is near
     * and no stop condition holds, keeping the shot in flight.
     */
    private boolean handleBombBall(ShotBall shot) {
        List<GridNode> tiles = board.getTiles();
        GridNode nearby = matcher.findNearby(tiles, shot);

        if (nearby == null) {
            // The shot stops at the first row's y; the side-wall test applies only when the ball
            // is also a LightningBall.
            if (shot.getPosition().y + GameConfig.ballSize >= board.getTileY(0) ||
                    (shot.getBall() instanceof LightningBall &&
                            (shot.getPosition().x - GameConfig.ballSize / 2f <= GameConfig.leftBound ||
                                    shot.getPosition().x + GameConfig.ballSize / 2f >= GameConfig.rightBound))) {
                // onEnter is used when the bomb stops with no neighbour, onExit when it stops
                // beside a tile; both paths return false so updateBalls launches the shot.
                shot.getPhaseListener().onEnter(shot, this);
                this.board.rerollRandomBalls();
                GameApp.asset().playSound("bubble_bounce");
            } else {
                return true;
            }
        } else {
            shot.getPhaseListener().onExit(shot, nearby, this);
            this.board.rerollRandomBalls();
            GameApp.asset().playSound("bubble_bounce");
        }
        return false;
    }

    /**
     * Used for ColorBall shots. It returns false when no match is pending, or after every
     * pending match is selected and cleared. It returns true when the shot is not above the last
     * landed tile. It also returns true when the shot is not above the first pending match; that
     * case only bounces if the shot has hit the ceiling.
     */
    private boolean handleColorBall(ShotBall shot) {
        if (state.getLastLanded() != null &&
                matcher.pickAbove(state.getLastLanded(), shot) != null) {
            if (state.getSortedMatches().size() == 0) {
                this.board.rerollRandomBalls();
                GameApp.asset().playSound("bubble_bounce");
                return false;
            } else if (matcher.pickAbove(state.getSortedMatches().get(0), shot) == null) {
                if (shot.getPosition().y + GameConfig.ballSize >= GameApp.getWorldHeight()) {
                    this.board.rerollRandomBalls();
                    GameApp.asset().playSound("bubble_bounce");
                }
                return true;
            } else {
                // Selecting and then clearing keeps the same matches from being selected again on
                // the next frame.
                board.onTilesSelected(state.getSortedMatches());
                state.getSortedMatches().clear();
                this.board.rerollRandomBalls();
                GameApp.asset().playSound("bubble_bounce");
                return false;
            }
        }
        return true;
    }

    /**
     * Searches only the pending matches, not the whole board, and always returns false, so
     * updateBalls never skips a lightning shot.
     */
    private boolean handleLightningBall(ShotBall shot) {
        GridNode match = matcher.findNearby(state.getSortedMatches(), shot);
        if (match == null) {
            if (shot.getPosition().y + GameConfig.ballSize >= GameApp.getWorldHeight() ||
                    shot.getPosition().x - GameConfig.ballSize / 2f <= GameConfig.leftBound ||
                    shot.getPosition().x + GameConfig.ballSize / 2f >= GameConfig.rightBound) {
                this.board.rerollRandomBalls();
                GameApp.asset().playSound("bubble_bounce");
                // Lightning shots are launched only here, when touching the ceiling or a side
                // wall, because updateBalls does not launch them.
                shot.launch();
            }
            return false;
        } else {
            // A hit selects every pending match at once, then clears the list; no launch or sound
            // happens on this path.
            board.onTilesSelected(state.getSortedMatches());
            state.getSortedMatches().clear();
            return false;
        }
    }

    /**
     * Like handleColorBall, but a hit selects the whole row of the tile above the first pending
     * match, and fires the row effect at its y.
     */
    private boolean handleLineBall(ShotBall shot) {

        if (state.getLastLanded() != null &&
                matcher.pickAbove(state.getLastLanded(), shot) != null) {
            if (state.getSortedMatches().size() == 0) {
                this.board.rerollRandomBalls();
                GameApp.asset().playSound("bubble_bounce");
                return false;
            } else {
                GridNode n = matcher.pickAbove(state.getSortedMatches().get(0), shot);
                if (n == null) {
                    if (shot.getPosition().y + GameConfig.ballSize >= GameApp.getWorldHeight()) {
                        // At the ceiling with nothing above the first match, the shot ends through
                        // onEnter and returns false so it is launched.
                        shot.getPhaseListener().onEnter(shot, this);
                        this.board.rerollRandomBalls();
                        GameApp.asset().playSound("bubble_bounce");
                        return false;
                    }
                    return true;
                }
                // line ball

                    List<GridNode> result = this.board.getTilesInRow(n.getY());
                    // An empty row skips selection, yet the fade, sounds and reroll still run.
                    if (result.size() > 0) {
                        board.onTilesSelected(result);
                    }
                // Needs the PlayController singleton and its stage to exist while shots are being
                // handled.
                PlayController.getInstance().stage.startFade(n.getPosition().y);
                GameApp.asset().playSound("item_line");
                    n.getBall().visible = true;
                    this.board.rerollRandomBalls();
                    GameApp.asset().playSound("bubble_bounce");
                    return false;

            }
        }
        return true;

    }

    /**
     * Exposes the shared Context built in the constructor, with the same board, matcher and HUD.
     */
    public LevelLogic.Context getResolver() {
        return resolver;
    }

    /**
     * Throws if the level has no rows, because the placeholder loop reads row 0's length.
     */
    public void loadLevel(int level, boolean extraMove) {
        LevelModel lvl = LevelModel.getLevelData(level);
        this.board.setLevel(lvl);
        this.hud.setMatchMinimum(10);
        int moves = lvl.move;
        if (extraMove) {
            // Extra moves add five to the level's count: 20 moves become 25.
            moves += 5;
        }
        this.hud.setMoves(moves);
        this.hud.setScoreStep(100);
        this.hud.setTarget1(10000);
        this.hud.setTarget2(10000);
        this.hud.setTarget3(10000);
        state.setShotLimit(2);
        state.setCooldownTime(0.5f);
        ballSource.setRadius(40);
        List<ParsedBall> entries = new ArrayList<ParsedBall>();
        // Twelve placeholder entries with tile id 0 sit in row -1 above the grid; with a row 0 of
        // length 11, x runs from 5 - 11 = -6 up to 5 - 0 = 5.
        for (int i = 0; i < 12; i++) {
            ParsedBall pb = parsedBallPool.obtain();
            pb.tilemapID = 0;
            pb.tileID = 0;

            pb.x = lvl.rows.get(0).length / 2 - (lvl.rows.get(0).length - i) - 0;
            pb.y = -1;
            entries.add(pb);
        }
        int count = 0, isOffset = 0;
        for(int i=0; i<lvl.rows.size; i++){
            if(i % 2 != 0){
                // isOffset counts odd rows seen so far, so row i shifts left by (i + 1) / 2: rows
                // 1 and 2 by 1, rows 3 and 4 by 2.
                isOffset++;
            }
            for(int j = 0; j<lvl.rows.get(i).length; j++){
                int idBall = lvl.rows.get(i)[j];
                // Ids of zero or less leave an empty cell and are not counted.
                if(idBall > 0){
                    ParsedBall parsedBall = parsedBallPool.obtain();
                    parsedBall.tilemapID = 0;
                    parsedBall.tileID = idBall;
                    parsedBall.x = lvl.rows.get(i).length / 2 - (lvl.rows.get(i).length - j) - isOffset;
                    parsedBall.y = i;
                    entries.add(parsedBall);
                    count++;
                }
            }
        }
        // The total counts only real balls, not the twelve placeholders.
        this.board.setTotalTiles(count);
        TileMapBuilder s = this.board.getLayerBuilder();
        s.setCount(5);
        s.setAnimated(true);
        s.setItems(entries);
        // apply comes last so the builder sees the count, animation flag and items set just above.
        s.apply();
    }


    /**
     * Bundles the board, matcher and HUD for code outside LevelLogic; its private constructor lets
     * only LevelLogic create it.
     */
    public static class Context {
        public final TileBoard board;
        public final TargetFinder matcher;
        public final GameState hud;
        /**
         * Each Context gets its own SkillHandler.
         */
        public final SkillHandler skillHandler = new SkillHandler();

        private Context(TileBoard board, final PhysicsWorld ballSource, TargetFinder matcher, GameState hud, ShooterStage state) {
            this.board = board;
            this.matcher = matcher;
            this.hud = hud;
        }
    }

    /**
     * Item unlocks reach the item panel through effects 419 and 422, so checkUnlock has nothing
     * left to do.
     */
    public static class SkillHandler {
        public void checkUnlock(int level, int unlockedLevels) {
        }
    }

    public void update(float delta) {
        updateBalls();
    }
    /**
     * Shots of other types stay put until a node is found, taken above the last landed tile if
     * there is one.
     */
    public void updateBalls() {
        for (ShotBall shot: ballSource.getShots()) {
            boolean shouldContinue;

            if (shot.getBall() instanceof BombBall) {
                shouldContinue = handleBombBall(shot);
                // A true result leaves the shot flying, so the launch step below is not reached
                // this frame.
                if (shouldContinue) continue;
            }
            else if (shot.getBall() instanceof LightningBall) {
                shouldContinue = handleLightningBall(shot);
                if (shouldContinue) continue;
            }
            else if (shot.getBall() instanceof  LineBall){
                shouldContinue = handleLineBall(shot);
                if (shouldContinue) continue;

            }
            else if (shot.getBall() instanceof  ColorBall) {
                shouldContinue = handleColorBall(shot);
                if (shouldContinue) continue;
            }
            else {
                GridNode newnode;
                if(state.getLastLanded() == null) {
                    newnode = matcher.findNearby(board.getTiles(), shot);
                } else {
                    newnode = matcher.pickAbove(state.getLastLanded(), shot);
                }

                // No node yet means the shot keeps flying and is checked again next frame.
                if (newnode == null) {
                    continue;
                }
                else {
                    newnode.getBall().visible = true;
                    // The node is made visible before onStay so the landed ball shows once the
                    // shot is handed over.
                    shot.getPhaseListener().onStay(shot, newnode, this);
                    this.board.rerollRandomBalls();
                    GameApp.asset().playSound("bubble_bounce");
                }
            }
            // lightning ball không truyền đạn ra ngoài
            if (!(shot.getBall() instanceof LightningBall)) {
                shot.launch();
            }
        }
        ballSource.cleanup();
    }
}
