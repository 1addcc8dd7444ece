/*
 * Callbacks for a shot ball entering, staying on a grid node and exiting, plus clear().
 */
package app.events;

import app.ball.ShotBall;
import app.play.LevelLogic;
import board.GridNode;

public interface PhaseListener {
    void onEnter(ShotBall entity, LevelLogic level);
    void onStay(ShotBall entity, GridNode node, LevelLogic level);
    void onExit(ShotBall entity, GridNode node, LevelLogic level);
    void clear();
}
