/*
 * Ice ball whose handle is empty; RegularBall and RandomBall detect it with instanceof and replace
 * it.
 */
package app.ball;

import app.events.CoreEventListener;
import board.GridNode;
import board.TileBoard;

public class IceBall extends Ball implements CoreEventListener {

    IceBall(BallType type) {
        super(type);
    }

    @Override
    public void handle(GridNode target, TileBoard board) {

    }
}
