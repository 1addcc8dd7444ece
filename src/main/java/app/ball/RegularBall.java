/*
 * Plain coloured ball that carries the match-and-attach logic for ordinary shots. Each phase
 * places the shot's ball on the board: in a free top-row slot on enter, at the target cell on
 * stay, or in a slot beside the target on exit. It then finds matches, and three or more dispatch
 * SAME_COLOR_MATCH and get selected. Stay and exit also play a timed push on the surrounding
 * tiles, and handle turns adjacent ice balls into this colour.
 */
package app.ball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import app.events.CoreEventListener;
import app.events.FilterListener;
import app.events.PhaseListener;
import app.layout.GameConfig;
import app.play.LevelLogic;
import app.render.GameState;
import app.render.TargetFinder;
import board.GridNode;
import board.TileBoard;
import game.shooter.GameEvent;
import sdk.extend.GameApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.effects.EffectManager;

public class RegularBall extends Ball implements PhaseListener, FilterListener, CoreEventListener {


    RegularBall(BallType tileType) {
        super(tileType);
    }

    /**
     * dir is the unit vector from toGridNode to fromGridNode scaled to length 600, and each tick
     * moves the node by dir*timeStep. For example, stepCount 10 with timeStep 1/300 moves 2 units
     * per tick: out for 5 ticks, then back for 5.
     */
    private void pushBall(final TileBoard tileBoard, final GridNode fromGridNode, final GridNode toGridNode,
                          final float timeStep, final int stepCount) {
        final Vector2 dir = new Vector2(fromGridNode.getPosition().x - toGridNode.getPosition().x,
                fromGridNode.getPosition().y - toGridNode.getPosition().y);
        dir.nor().scl(600);
        // The base layer is frozen when each push starts and is released on that push's last tick,
        // by a runnable posted to the application loop.
        tileBoard.getBaseLayer().setFrozen(true);
        // The first run and stepCount - 1 repeats make stepCount ticks.
        Timer.schedule(new Timer.Task() {
            int count = 0;
            @Override
            public void run() {
                // moves away during the first half of the steps, then back
                count++;
                if (count == stepCount) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            tileBoard.getBaseLayer().setFrozen(false);
                        }
                    });
                }
                // With stepCount 10, ticks 1 to 5 add and ticks 6 to 10 subtract, so the node ends
                // where it started.
                if (count <= stepCount / 2) {
                    fromGridNode.getPosition().add(dir.x * timeStep, dir.y * timeStep);
                } else {
                    fromGridNode.getPosition().sub(dir.x * timeStep, dir.y * timeStep);
                }
            }
        }, 0, 0.015f, stepCount - 1);


    }

    /**
     * Pushes two rings around the new tile. The direct non-ice neighbours use step 1/300, and
     * their non-ice neighbours use 0.005/3, which is 1/600, so the outer ring moves half as far (1
     * unit per tick instead of 2).
     */
    private void pushNeighbors(TileBoard tileBoard, GridNode fromGridNode) {
        Set<GridNode> set = new HashSet<GridNode>();
        Set<GridNode> newSet =  new HashSet<GridNode>();
        for (BoardEntity.Side side : BoardEntity.Side.values()
                ) {
            BoardEntity boardEntity = fromGridNode.getNeighbor(side);
            if (boardEntity != null && !(boardEntity.getBall() instanceof IceBall)) {
                set.add((GridNode) boardEntity);
            }
        }
        for (GridNode item: set
                ) {
            pushBall(tileBoard, item, fromGridNode, 0.0033333334f,   10);
            for (BoardEntity.Side side : BoardEntity.Side.values()
                    ) {
                BoardEntity boardEntity = item.getNeighbor(side);
                if (boardEntity != null && !(boardEntity.getBall() instanceof IceBall)) {
                    newSet.add((GridNode) boardEntity);
                }
            }
        }
        // Each node of the outer ring is pushed once; inner-ring nodes and the new tile are left out.
        newSet.removeAll(set);
        newSet.remove(fromGridNode);
        for (GridNode itemNew: newSet
                ) {
            pushBall(tileBoard, itemNew, fromGridNode,0.005f / 3, 10);
        }

    }

    /**
     * Accepts only its own id, so REGULAR_BALL3 accepts 3 and nothing else.
     */
    @Override
    public boolean accepts(int tileType) { return tileType == this.getId() ; }

    /**
     * Every neighbour that holds an IceBall receives this node's ball, with the ice effect drawn
     * half a ball above it. The sound plays at most once, however many neighbours convert.
     */
    @Override
    public void handle(GridNode node, TileBoard tileBoard) {

        boolean converted = false;
        for (BoardEntity.Side side : BoardEntity.Side.values()
                ) {

            // is node neighbor is iceBall ?
            BoardEntity boardEntity = node.getNeighbor(side);
            if (boardEntity != null && boardEntity.getBall() instanceof  IceBall) {
                    boardEntity.setBall(node.getBall());
                    EffectManager.handleEffect("ice", 499, 100,
                            (int) boardEntity.getPosition().x,( int) boardEntity.getPosition().y + GameConfig.ballSize / 2);
                    converted = true;
            }
        }
        if (converted) GameApp.asset().playSound("bubble_ice");

    }



    /**
     * The shot enters at the top: the column is computed from its x, and that row-0 slot must be
     * empty.
     */
    @Override
    public void onEnter(ShotBall shot, LevelLogic logic) {
        TileBoard board =  logic.getResolver().board;
        int nodeXIndex = BoardEntity.columnAt(shot.position.x - GameConfig.ballSize - GameApp.getWorldWidth() / 2,
                GameConfig.ballSize);
        // An occupied slot is treated as an error and throws instead of placing the ball.
        if (board.getTileAt(0, nodeXIndex, 0) != null) {
            throw  new RuntimeException("slot not empty at x: " +  nodeXIndex + ", y: " + 0);
        }

        GridNode newObj = board.spawnTile(shot.detachBall(), nodeXIndex, 0);
        // Unlike stay and exit, this phase neither pushes neighbours nor shows the moves warning.
        List<GridNode> matches = board.findMatches(newObj);
        if (matches.size() >= 3) {
            board.dispatch(GameEvent.SAME_COLOR_MATCH, matches.size());
            board.onTilesSelected(matches);
        }
    }

    @Override
    public void onStay(ShotBall shot, GridNode targetNode, LevelLogic logic) {
        LevelLogic.Context resolver =  logic.getResolver();
        TileBoard board =  resolver.board;
        GameState hud =  resolver.hud;
        // An occupied target cell is selected first, and then the shot's ball is spawned at the
        // same coordinates.
        GridNode existBall = board.getTileAt(0, targetNode.getX(), targetNode.getY());
        if (existBall != null) {
            System.out.println("existBall");
            board.onTileSelected(existBall);
        }
        // detachBall leaves the shot empty, so newObj.getBall() below is the shot's former ball.
        GridNode newObj = board.spawnTile(shot.detachBall(), targetNode.getX(), targetNode.getY());
        if (newObj != null) {
            for (BoardEntity.Side s : BoardEntity.Side.values()
                    ) {
                BoardEntity entity = newObj.getNeighbor(s);
                // A neighbouring hole swallows the shot. The new tile is removed and
                // an image of it shrinks into the hole over 0.3 s. The return skips matching and
                // pushing.
                if (entity != null && entity.getBall() instanceof HoleBall) {
                    board.destroyTile(newObj);

                    // The shot's position is converted to stage coordinates so the shrinking image
                    // starts where the shot is.
                    Vector2 vector2 = GameApp.renderer().staticUIRoot.localToStageCoordinates(shot.getPosition());
                    Image image = GameApp.asset().img().region(newObj.getBall().getName())
                            .origin(Align.center)
                            .group(GameApp.renderer().staticUIRoot).build();
                    image.setPosition(vector2.x , vector2.y, Align.center);
                    image.addAction(Actions.sequence(
                            Actions.parallel(
                                    Actions.scaleTo(0, 0, 0.3f),
                                    Actions.moveTo(entity.getPosition().x - image.getWidth() / 2, entity.getPosition().y, 0.3f)),
                            Actions.removeActor()));
                    return;
                }
            }
            // Matching and pushing run only when no neighbour is a hole; fewer than three matches
            // shows the moves warning instead.
            List<GridNode> matches = board.findMatches(newObj);
            pushNeighbors(logic.getResolver().board,newObj);
            if (matches.size() >= 3) {
                board.dispatch(GameEvent.SAME_COLOR_MATCH, matches.size());
                board.onTilesSelected(matches);
            }  else {
                hud.showMovesWarning();
            }
        }
    }

    @Override
    public void onExit(ShotBall shot, GridNode targetNode,  LevelLogic logic) {
        LevelLogic.Context resolver =  logic.getResolver();
        TileBoard board =  resolver.board;
        TargetFinder matcher =  resolver.matcher;
        GameState hud =  resolver.hud;
            // attachTile receives the target node and the sides sorted from the shot's direction
            // towards it. A null result skips matching, pushing and the warning.
            BoardEntity.Side[] array = matcher.sortCorners(matcher.directionTo(shot.getPosition(),  targetNode.getPosition()));
            GridNode newTile = board.attachTile(shot.detachBall(), targetNode, array);
            if (newTile != null)
            {
                List<GridNode> matches = board.findMatches(newTile);
                pushNeighbors(logic.getResolver().board,newTile);
                if (matches.size() >= 3) {
                    board.dispatch(GameEvent.SAME_COLOR_MATCH, matches.size());
                    board.onTilesSelected(matches);
                } else {
                    hud.showMovesWarning();
                }
            }
    }

    @Override
    public void clear() {

    }
}
