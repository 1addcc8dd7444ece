/*
 * Receives the outcome of a finished level: win, stars and moves left.
 */
package app.events;

import app.render.GameState;

/**
 * Called with the level result, passed through from GameAction.onLevelEnd.
 */
public interface LevelEndListener {
    void onLevelEnd(GameState.LevelResult result);
}
