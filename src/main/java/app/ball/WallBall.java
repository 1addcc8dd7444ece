package app.ball;

import app.events.CoreEventListener;
import board.GridNode;
import board.TileBoard;

/**
 * handle does nothing, so a wall ball reacts to no core event.
 */
public class WallBall extends Ball implements CoreEventListener {

    WallBall(BallType type) {
        super(type);
    }

    @Override
    public void handle(GridNode target, TileBoard board) {

    }
}
