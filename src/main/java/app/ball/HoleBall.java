/*
 * The constructor is package-private, so only code in app.ball can create a hole ball.
 */
package app.ball;

import app.events.CoreEventListener;
import board.GridNode;
import board.TileBoard;

/**
 * handle does nothing, so a hole ball reacts to no core event.
 */
public class HoleBall extends Ball implements CoreEventListener {

    HoleBall(BallType type) {
        super(type);
    }

    @Override
    public void handle(GridNode target, TileBoard board) {

    }
}
