/*
 * Collects the group of board cells connected to a start cell that accept one colour id. findGroup
 * clears the two shared lists, picks the id (a RandomBall at the start supplies its own target
 * id), then runs a recursive depth-first fill over the six hexagon sides.
 */
package game.shooter;

import app.ball.BoardEntity;
import app.ball.RandomBall;
import app.events.FilterListener;
import board.GridNode;

import java.util.ArrayList;

/**
 * Búsqueda recursiva de hexágonos colindantes que aceptan el mismo color.
 */
public class ConnectedFinder{
    /**
     * The same list object is returned by findGroup and cleared on the next call.
     */
    private ArrayList<GridNode> cells = new ArrayList<>();
    private ArrayList<GridNode> visited = new ArrayList<>();

    /**
     * The node is added without a canJoin check, so the start cell is always in the group; marking
     * it visited before recursing keeps cycles from revisiting cells.
     */
    private void fill(GridNode node, int targetId) {
        visited.add(node);
        cells.add(node);

        var e = node.getNeighbor(BoardEntity.Side.TOP_LEFT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }

        e = node.getNeighbor(BoardEntity.Side.TOP_RIGHT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }

        e = node.getNeighbor(BoardEntity.Side.RIGHT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }

        e = node.getNeighbor(BoardEntity.Side.BOTTOM_RIGHT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }
        e = node.getNeighbor(BoardEntity.Side.BOTTOM_LEFT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }

        e = node.getNeighbor(BoardEntity.Side.LEFT);
        if (e != null && !visited.contains(e)) {
            if(canJoin(targetId, e)){
                fill(e, targetId);
            }
        }
    }

    /**
     * Balls that are not FilterListener, including a null ball, never join.
     */
    private boolean canJoin(int targetId, GridNode e) {
        return e.getBall() instanceof FilterListener filter
            && filter.accepts(targetId);
    }

    public ArrayList<GridNode> findGroup(GridNode startNode){
        cells.clear();
        visited.clear();
        int targetId = startNode.getBallId();
        if(startNode.getBall() instanceof RandomBall random){
            targetId = random.getTargetId();
        }
        fill(startNode, targetId);
        // Callers receive the internal list, not a copy.
        return cells;
    }

}
