/*
 * Line power-up that selects a whole row of tiles. On enter it takes row 0. On stay it spawns
 * itself at the target cell, selects that cell's row and starts a stage fade at the new tile's y
 * position.
 */
package app.ball;

import com.badlogic.gdx.Gdx;

import app.events.PhaseListener;
import app.play.LevelLogic;
import app.play.PlayController;
import board.GridNode;
import board.TileBoard;

import java.util.ArrayList;
import java.util.List;

public class LineBall extends Ball implements PhaseListener {

    public LineBall(BallType type) {
        super(type);
    }

    @Override
    public void onEnter(ShotBall ball, LevelLogic controller) {
        TileBoard board = controller.getResolver().board;
        List<GridNode> selected = board.getTilesInRow(0);
        // An empty row skips onTilesSelected entirely.
        if (selected.size() > 0)
            board.onTilesSelected(selected);
    }

    @Override
    public void onStay(ShotBall ball, GridNode target, LevelLogic controller) {
        TileBoard board = controller.getResolver().board;
        GridNode tile = board.spawnTile(ball.detachBall(), target.getX(), target.getY());
        List<GridNode> selected = new ArrayList<>();
        // When spawnTile returns null, no row is selected and no fade starts.
        if (tile != null) {
            selected = board.getTilesInRow(tile.getY());
            if (selected.size() > 0)
                board.onTilesSelected(selected);
            PlayController.getInstance().stage.startFade(tile.getPosition().y);
        }
    }

    @Override
    public void onExit(ShotBall ball, GridNode target, LevelLogic controller) {

    }

    @Override
    public void clear() {
        Gdx.app.log("onLaunch", "LineBall");
    }
}
