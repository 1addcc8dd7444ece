/*
 * Abstract game action that forwards level-end results to the listener given at construction and,
 * when applied, asks the level's skill handler to check an unlock against the session's
 * unlocked-level count.
 */
package app.actions;

import app.events.LevelEndListener;
import app.play.LevelLogic;
import app.render.GameState;
import sdk.extend.GameApp;

public abstract class LevelUnlockAction extends GameAction {
    private LevelEndListener callback;
    private int level;

    public LevelUnlockAction(int level, LevelEndListener callback) {
        this.callback = callback;
        this.level = level;
    }

    @Override
    public void onLevelEnd(GameState.LevelResult result) {
        callback.onLevelEnd(result);
    }

    @Override
    public void apply(LevelLogic level) {
        int unlockedLevels = GameApp.session().level.getUnlockedLevels();
        // Here this.level is the int from the constructor, while the parameter named level is the
        // LevelLogic, which shadows the field.
        level.getResolver().skillHandler.checkUnlock(this.level, unlockedLevels);
    }
}
