/*
 * Base for in-game actions: a subclass applies itself to a LevelLogic, updates every tick with a
 * delta and a context, and receives the level result.
 */
package app.actions;

import app.play.LevelLogic;
import app.render.GameState;

/*
 * 游戏内即时动作接口基类
 * */
public abstract class GameAction {
    /**
     * LevelUnlockAction passes this result straight to its LevelEndListener.
     */
    public abstract void onLevelEnd(GameState.LevelResult result);

    public abstract void apply(LevelLogic level);

    public abstract void onTick(float delta, LevelLogic.Context ctx);//update
}
