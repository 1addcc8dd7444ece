/*
 * Lightning power-up that, on each exit, selects the target tile and shows the HUD lightning only
 * once per shot. clear plays the sound, schedules the lightning goal after a 0.5 s delay once the
 * count is 7 or more, and re-arms the flag.
 */
package app.ball;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.events.PhaseListener;
import app.play.LevelLogic;
import app.play.PlayController;
import board.GridNode;

import sdk.extend.GameApp;

public class LightningBall extends Ball implements PhaseListener {

    /**
     * Set on the first onExit and reset only in clear, so several exits within one shot call
     * showLightning a single time.
     */
    boolean triggered;

    LightningBall(BallType type) {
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
        LevelLogic.Context resolver = controller.getResolver();
        resolver.board.onTileSelected(target);
        if (!triggered) {
            triggered = true;
            resolver.hud.showLightning();
        }
    }

    @Override
    public void clear() {
        GameApp.asset().playSound("item_lightning");
        if(PlayController.getInstance().getState().getLightningCount() >= 7){
            GameApp.renderer().staticUIRoot.addAction(Actions.delay(0.5f,Actions.run(() -> PlayController.getInstance().getState().completeLightningGoal())));
        }
        triggered = false;
    }
}
