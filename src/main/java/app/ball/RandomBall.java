/*
 * Ball that stands for a randomly chosen regular colour. accepts compares against the target's id,
 * and rerollTarget draws a new colour from ids 1 to 6. handle turns neighbouring ice balls into
 * the current target ball.
 */
package app.ball;

import com.badlogic.gdx.math.MathUtils;

import app.events.CoreEventListener;
import app.events.FilterListener;
import app.layout.GameConfig;
import board.GridNode;
import board.TileBoard;

import model.effects.EffectManager;

import sdk.extend.GameApp;

public class RandomBall extends Ball implements FilterListener, CoreEventListener {

    private Ball target;

    RandomBall(BallType type) {
        super(type);
    }

    @Override
    public boolean accepts(int ball) {
        // Requires rerollTarget to have run first, because with no target getTargetId throws a
        // NullPointerException.
        return ball == getTargetId();
    }

    @Override
    public void handle(GridNode target, TileBoard board) {
        BoardEntity.Side[] sides = BoardEntity.Side.values();
        boolean didFreeze = false;
        for(BoardEntity.Side side : sides){
            BoardEntity node = target.getNeighbor(side);
            if(node == null) continue;
            if(node.getBall() instanceof IceBall){
                // The replacement is read through the target tile's own ball, so this assumes that
                // tile holds a RandomBall. Every frozen neighbour receives the same Ball instance.
                node.setBall(((RandomBall) target.getBall()).getTarget());
                EffectManager.handleEffect("ice", 499, 100, (int) node.getPosition().x, (int) node.getPosition().y + GameConfig.ballSize/2);
                didFreeze = true;
            }
        }
        if(didFreeze) GameApp.asset().playSound("bubble_ice");
    }

    public Ball getTarget() {
        return target;
    }

    public int getTargetId() {
        return target.getId();
    }

    public void rerollTarget() {
        int id = MathUtils.random(1, 6);
        // With an existing target, the draw repeats until the id differs, so a target of 3 always
        // becomes one of the other five colours.
        if(target != null){
            while (id == getTargetId())
                id = MathUtils.random(1,6);
        }
        target = BallFactory.createFromId(id);
    }
}
