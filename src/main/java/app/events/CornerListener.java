package app.events;

import app.render.GameState;

/**
 * Called with the level result, passed through from GameAction.onCorner.
 */
public interface CornerListener {
    void onCornerChanged(GameState.LevelResult result);
}
