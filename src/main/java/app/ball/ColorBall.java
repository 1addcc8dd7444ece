/*
 * A Ball that passes its BallType to the Ball constructor and also acts as a PhaseListener; clear
 * does nothing either, so a colour ball keeps no state of its own to reset.
 */
package app.ball;

import app.events.PhaseListener;
import app.play.LevelLogic;
import board.GridNode;

/**
 * Every phase hook is a no-op, so a colour ball adds no behaviour on enter, stay or exit.
 */
public class ColorBall extends Ball implements PhaseListener {

    public ColorBall(BallType type) {
        super(type);
    }

    @Override
    public void onEnter(ShotBall ball, LevelLogic controller) {
    }

    @Override
    public void onStay(ShotBall ball, GridNode target, LevelLogic controller) {

    }

    @Override
    public void onExit(ShotBall ball, GridNode target, LevelLogic controller) {

    }

    @Override
    public void clear() {
    }
}
