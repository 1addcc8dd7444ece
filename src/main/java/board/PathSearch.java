/*
 * Sorts the cells around a list of fixed nodes by walking neighbor links. update gathers each
 * distinct neighbor of the fixed nodes, then collect runs a breadth-first search from each one
 * that is not yet fixed or flagged. A search that touches a node in fixedflags adds its whole
 * visited set to fixedflags; a search that does not only adds the core and wall balls it visited
 * to the caller's list. The lists are reused across calls and cleared at the start of update and
 * search.
 */
package board;

import app.ball.BoardEntity;
import app.ball.WallBall;
import app.events.CoreEventListener;

import java.util.ArrayList;
import java.util.List;

class PathSearch {
    private List<GridNode> neighbors = new ArrayList<>();
    private List<GridNode> visited = new ArrayList<>();
    private List<GridNode> frontier = new ArrayList<>();
    private List<GridNode> fixedflags = new ArrayList<>();
    /**
     * Moves origin from frontier to visited and queues its unseen neighbors that are not in the
     * caller's fixed list; it stops early with true as soon as any neighbor is in fixedflags.
     */
    private boolean expand(GridNode origin, List<GridNode> fixednodes) {
        frontier.remove(origin);
        visited.add(origin);

        for (BoardEntity.Side i : BoardEntity.Side.values()) {
            GridNode n = origin.getNeighbor(i) ;
            if (n != null) {
                if (fixedflags.contains(n)) {
                    return true;
                }
                if (!visited.contains(n) && !frontier.contains(n) && !fixednodes.contains(n)) {
                    frontier.add(n);
                }
            }
        }
        return false;
    }

    private boolean search(GridNode origin, List<GridNode> fixednodes) {
        visited.clear();
        frontier.clear();
        frontier.add(origin);

        for (; ; ) {
            // The oldest frontier entry, so the walk is breadth-first; origin is queued first and
            // emptiness is checked after each expand, so get(0) always has an entry.
            GridNode node = frontier.get(0);
            boolean endFound = expand(node, fixednodes);

            if (endFound) {
                return true;
            }
            if (frontier.size() == 0) {
                // 모든 사방이 막혔다.
                return false;
            }
        }
    }

    private void collect(List<GridNode> fixednodes) {
        for (GridNode n : neighbors) {
            if (!fixednodes.contains(n) && !fixedflags.contains(n)) {
                boolean found = search(n, fixednodes);
                if (found) {
                    // The group joins fixedflags, so a later neighbor whose search touches it also
                    // counts as found.
                    fixedflags.addAll(visited);
                } else {
                    // group not connected to a fixed node: only its core and wall balls become fixed
                    for(GridNode node:visited){
                        // fixednodes grows here, so later searches in the same update treat these
                        // balls as barriers and do not cross them.
                        if (node.getBall() instanceof CoreEventListener || node.getBall() instanceof WallBall)
                            fixednodes.add(node);
                    }
                }
            }
        }
    }

    public void update(List<GridNode> fixednodes) {
        fixedflags.clear();
        neighbors.clear();
        for (GridNode n : fixednodes) {
            for (BoardEntity.Side i : BoardEntity.Side.values()) {
                GridNode nb = n.getNeighbor(i);
                if (nb != null) {
                    if(!neighbors.contains(nb))
                        neighbors.add(nb);
                }
            }
        }
        collect(fixednodes);
    }
}
