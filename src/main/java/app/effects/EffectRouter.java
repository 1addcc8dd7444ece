/*
 * Routes effect requests to handlers chosen by numeric id and returns each handler's string reply.
 * Each request is a list of integers: index 0 selects the handler and index 1, where used, is its
 * argument. Most handlers call into the PlayController singleton, and one spins the WheelPanel
 * singleton. Replies are "ok", an error word, or "true"/"false" from the state query.
 */
package app.effects;

import com.badlogic.gdx.utils.IntMap;

import app.play.PlayController;
import app.render.GameState;
import app.wheel.WheelPanel;
import game.model.Items;

import java.util.List;

import model.Session;
import model.protocols.EffectHandler;

public class EffectRouter implements EffectHandler {
    /**
     * Keyed by the id read from dataList index 0; ids 302 to 308 are registered in the
     * constructor.
     */
    private final IntMap<EffectHandler> handlers = new IntMap<>();

    public EffectRouter() {
        // 显式注册 handler
        handlers.put(303, (s, p) -> {
            return "ok";
        });

        handlers.put(300, (s, p) -> {
            // p is the whole request list, so index 1 is the first argument after the handler id.
            int skillId = p.get(1);
            switch (skillId) {
                case Items.BOOM:
                    PlayController.getInstance().useBombBall();
                    break;
                case Items.LINE:
                    PlayController.getInstance().useLineBall();
                    break;
                case Items.COLOR:
                    PlayController.getInstance().useColorBall();
                    break;
                case Items.FIRE:
                    PlayController.getInstance().useFireBall();
                    break;
                default:
                    // An unmatched skill id triggers no controller call and reports
                    // "unknown_skill" instead of "ok".
                    return "unknown_skill";
            }
            return "ok";
        });

        handlers.put(304, (s, p) -> {
            int reward = p.get(1);//0,1
            // Only 0 ends the game and only 1 restarts; any other value does nothing but still
            // returns "ok".
            if (reward == 0) {
                PlayController.getInstance().endGame();
            } else if (reward == 1) {
                PlayController.getInstance().restart();
            }


            return "ok";
        });
        handlers.put(302, (s, p) -> {
            int level = p.get(1);
            // maxLevel only ever rises, e.g. with maxLevel 7 a request for level 5 leaves it at 7,
            // but the game is restarted either way.
            GameState.maxLevel = Math.max(GameState.maxLevel, level);
            PlayController.getInstance().restart();
            return "ok";
        });
        //add moves
        handlers.put(305, (s, p) -> {
            int moves = p.get(1);
            PlayController.getInstance().addMoves(moves);
            return "ok";
        });
        handlers.put(306, (s, p) -> {
            int ballType = p.get(1);
            PlayController.getInstance().selectBallType(ballType);
            return "ok";
        });
        handlers.put(307, (s, p) -> {
            boolean loading = PlayController.getInstance().getPhysics().isLoading();
            boolean over = PlayController.getInstance().getState().isOver();
            // Reports "true" only when physics is not loading and the state is not over; either
            // condition alone gives "false".
            if (!loading && !over) {
                return String.valueOf(true);
            } else {
                return String.valueOf(false);
            }
        });

        handlers.put(308, (s, p) -> {
            WheelPanel.getInstance().spin();
            return "ok";
        });


    }

    @Override
    public String handleEffect(Session s, List<Integer> dataList) {
        // An empty list makes get(0) throw IndexOutOfBoundsException before any lookup happens.
        int handlerId = dataList.get(0);
        EffectHandler h = handlers.get(handlerId);
        // Unregistered ids reply "unknown_handler" rather than throwing.
        if (h == null) return "unknown_handler";
        return h.handleEffect(s, dataList);
    }
}
