/*
 * Bomb power-up that reacts to all three shot phases. Each phase applies BlastArea.of(2, 0, ...)
 * to the board at a grid cell. The enter and exit phases also complete the bomb goal when the
 * state's bomb count is 20 or more. Only the stay and exit phases show the bomb effect and play
 * the fire sound.
 */
package app.ball;

import app.events.PhaseListener;
import app.layout.GameConfig;
import app.play.LevelLogic;
import app.play.PlayController;
import board.GridNode;
import board.TileBoard;
import board.area.BlastArea;

import model.effects.EffectManager;

import sdk.extend.GameApp;

public class BombBall extends Ball implements PhaseListener {

    public BombBall() {
        super(BallType.BOMB_BALL);
    }

    @Override
    public void onEnter(ShotBall ball, LevelLogic controller) {
        TileBoard board = controller.getResolver().board;
        // The column comes from the shot's x shifted left by one ball size and by half the world
        // width, the same formula RegularBall.onEnter uses.
        int column = BoardEntity.columnAt(ball.position.x - GameConfig.ballSize - (GameApp.getWorldWidth() / 2),
                GameConfig.ballSize);
        // If row 0 of that column is empty, the bomb ball itself is spawned there, so the blast
        // always has a cell to centre on.
        GridNode tile = board.getTileAt(0, column, 0);
        if (tile == null)
            tile = board.spawnTile(ball.detachBall(), column, 0);

        BlastArea.of(2, 0, tile.getX(), tile.getY()).apply(controller.getResolver().board);
        // The check runs on every enter and exit, not only when the count first reaches 20, so
        // completeBombGoal can be called again on later bombs.
        if(PlayController.getInstance().getState().getBombCount() >= 20){
            PlayController.getInstance().getState().completeBombGoal();
        }
    }

    @Override
    public void onStay(ShotBall ball, GridNode target, LevelLogic controller) {
        // The effect is placed at the target node's position, truncated to int.
        EffectManager.handleEffect("bomb", 499, 50, (int) target.getPosition().x, (int) target.getPosition().y);
        GameApp.asset().playSound("bubble_fire");
        BlastArea.of(2, 0, target.getX(), target.getY()).apply(controller.getResolver().board);
    }

    @Override
    public void onExit(ShotBall ball, GridNode target, LevelLogic controller) {
        EffectManager.handleEffect("bomb", 499, 50, (int) target.getPosition().x, (int) target.getPosition().y);
        GameApp.asset().playSound("bubble_fire");
        BlastArea.of(2, 0, target.getX(), target.getY()).apply(controller.getResolver().board);
        if(PlayController.getInstance().getState().getBombCount() >= 20){
            PlayController.getInstance().getState().completeBombGoal();
        }
    }

    @Override
    public void clear() {
    }
}
