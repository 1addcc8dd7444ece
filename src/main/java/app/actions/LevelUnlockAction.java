package app.actions;

import app.events.CornerListener;
import app.play.LevelLogic;
import app.render.GameState;
import sdk.extend.GameApp;

/**
 * Still abstract: onTick is left to subclasses.
 */
public abstract class LevelUnlockAction extends GameAction {
    private CornerListener callback;
    private int level;

    public LevelUnlockAction(int level, CornerListener callback) {
        this.callback = callback;
        this.level = level;
    }

    @Override
    public void onCorner(GameState.LevelResult result) {
        callback.onCornerChanged(result);
    }

    @Override
    public void apply(LevelLogic level) {
        // Inside apply, "level" is the LevelLogic parameter; this.level is the level number given
        // at construction.
        int level1 = GameApp.session().level.getUnlockedLevels();
        level.getResolver().skillHandler.checkUnlock(this.level, level1);
    }
}
