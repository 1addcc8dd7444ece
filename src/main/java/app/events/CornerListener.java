package app.events;

import app.render.GameState;

/**
 * Called with the level result, passed through from Action2.onCorner.
 */
public interface CornerListener {
    void onCornerChanged(GameState.LevelResult result);
}
