package app.ball;

import app.events.FilterListener;
import board.GridNode;
import board.TileBoard;

/**
 * Matches by its own id field, not by a BallType. getColorId returns that field.
 */
public class IdBall extends Ball implements FilterListener {

    private int id;

    protected IdBall(int id) {
        super(null);
        this.id = id;
    }

    @Override
    public boolean accepts(int ball) {
        return id == ball;
    }

    @Override
    public void handle(GridNode target, TileBoard board) {

    }

    public int getColorId() {
        return id;
    }
}
