/*
 * Each level is configured through the setters after reset. Shooter and board events enter through
 * handle, which updates the counters and then re-dispatches the event to every handler on the
 * EventBus, including the PlayController passed to setCallback. finish freezes the outcome into a
 * LevelResult through evaluate, and addPoints can reopen a finished level with extra moves. The
 * bomb and lightning charges rise through onDrop and SAME_COLOR_MATCH and return to 0 only through
 * the matching complete methods.
 */
package app.render;

import app.events.EventBus;
import app.events.GameEventHandler;
import app.play.PlayController;
import game.shooter.GameEvent;
import game.shooter.ShooterStage;

import model.effects.EffectManager;

/**
 * Rules and HUD of one level: moves, score, stars, the bomb and lightning charges and the end of
 * the level. It listens to the shooter and the board, and passes every event on to its callback.
 */
public class GameState extends EventBus implements GameEventHandler {
    /**
     * Static, so shared by every GameState and kept from one level to the next.
     */
    public static int currentLevel;
    public static int maxLevel;

    /**
     * Ball id armed by applyPowerup, indexed by power-up: 1 bomb, 2 colour, 3 line, 4 fire.
     */
    private static final int[] POWERUP_BALLS = {0, 21, 24, 23, 22};

    private PlayController callback;
    private int moves, score, scoreStep, matchMinimum;
    private int target1, target2, target3;
    private int bonusCount, bombCount, lightningCount;
    private boolean finished, victory;
    private LevelResult result;

    public static class LevelResult {
        private final boolean win;
        private final int stars;
        private final int remainingMoves;

        LevelResult(boolean win, int stars, int remainingMoves) {
            this.win = win;
            this.stars = stars;
            this.remainingMoves = remainingMoves;
        }

        public boolean isWin() {
            return win;
        }

        /**
         * The number of targets the score reached, 0 to 3.
         */
        public int getStars() {
            return stars;
        }

        public int getRemainingMoves() {
            return remainingMoves;
        }
    }

    public void setCallback(PlayController callback) {
        this.callback = callback;
        // Registering the callback as a handler is what lets dispatch reach the PlayController.
        addHandler(callback);
    }

    /**
     * Counts moves, score, the lightning charge and the cleared board, then passes the event on.
     */
    @Override
    public void handle(GameEvent event, Object object) {
        switch (event) {
            case BALL_LAUNCHED:
                // The move is counted at launch, so a shot still in flight has already used its
                // move; checkGameOver waits for the world to empty.
                moves--;
                break;
            case TILE_DESTROYED:
                // For example, with scoreStep 10, three destroyed tiles add 30.
                score += scoreStep;
                notifyChanged();
                break;
            case SAME_COLOR_MATCH:
                lightningCount++;
                EffectManager.handleEffect("420," + lightningCount + ",2,0");
                // The == test fires only once; further matches keep counting past 7 without firing
                // again until completeLightningGoal sets the count back to 0.
                if (lightningCount == 7) EffectManager.handleEffect("414,4,0,0");
                break;
            case NOTIFICATION_ALL_TILE_DESTROYED:
                victory = true;
                break;
        }
        // Runs for every event, including those that change no counter.
        dispatch(event, object);
    }

    public void reset() {
        // moves is zeroed here, so setMoves must come after reset; the targets and scoreStep keep
        // their values.
        moves = score = bonusCount = bombCount = lightningCount = 0;
        finished = victory = false;
        result = null;
        EffectManager.handleEffect("421,0,0,0");
    }

    public void setMatchMinimum(int matchMinimum) {
        this.matchMinimum = matchMinimum;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }

    public void setScoreStep(int scoreStep) {
        this.scoreStep = scoreStep;
    }

    public void setTarget1(int target) {
        this.target1 = target;
    }

    public void setTarget2(int target) {
        this.target2 = target;
    }

    public void setTarget3(int target) {
        this.target3 = target;
    }

    public void notifyChanged() {
        EffectManager.handleEffect("400," + score + ",0,0");
    }

    public void refreshHud() {
        notifyChanged();
    }

    /**
     * Stars count the targets the score reached. A win turns the moves left into bonus balls.
     */
    public void evaluate() {
        // For example, with targets 100, 200 and 300, a score of 250 gives 1 + 1 + 0 = 2 stars.
        int stars = (score >= target1 ? 1 : 0) + (score >= target2 ? 1 : 0) + (score >= target3 ? 1 : 0);
        // Only a win converts moves into bonus; a loss leaves bonusCount as it was.
        if (victory) bonusCount = moves;
        result = new LevelResult(victory, stars, moves);
    }

    public LevelResult getResult() {
        return result;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isOver() {
        // Reads the same flag as isFinished.
        return finished;
    }

    public boolean isVictory() {
        return victory;
    }

    public void finish() {
        finished = true;
        evaluate();
    }

    public void tick(float dt) {
        // Nothing in a level runs on time.
    }

    /**
     * Over when the board is cleared, or when no moves are left and no shot is still flying.
     */
    public boolean checkGameOver(PhysicsWorld physics) {
        // For example, with 0 moves and a shot still flying, the level is not over until that shot
        // is gone from the world.
        return victory || (moves <= 0 && !physics.isSimulating());
    }

    public void applyPowerup(int p, ShooterStage launcher) {
        // p must be between 0 and 4. Any other index throws ArrayIndexOutOfBoundsException.
        launcher.prepareBall(POWERUP_BALLS[p]);
    }

    /**
     * Revives with extra moves (RevivePopup's "305,5"); "305,0" adds nothing and leaves the level
     * finished.
     */
    public void addPoints(int moves, int points, int bonus) {
        // Points and bonus apply even when no moves are added.
        score += points;
        bonusCount += bonus;
        if (moves > 0) {
            this.moves += moves;
            // Reopens the level, but result still holds the previous LevelResult until finish runs
            // again.
            finished = false;
            // Sent through dispatch directly, so handle's counters never see this event.
            dispatch(GameEvent.REWARDED_MOVES, null);
        }
    }

    public int getScore() {
        return score;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public void setBonusCount(int bonusCount) {
        this.bonusCount = bonusCount;
    }

    public int getShotCount() {
        // Returns the moves still left, not the shots already fired.
        return moves;
    }

    /**
     * Every level limits its moves.
     */
    public boolean isCapped() {
        return true;
    }

    /**
     * Each falling bubble charges the bomb; 20 fill it.
     */
    public void onDrop() {
        bombCount++;
        EffectManager.handleEffect("420," + bombCount + ",1,0");
        // Fires once, when the count reaches exactly 20; later drops keep counting without firing
        // until completeBombGoal.
        if (bombCount == 20) EffectManager.handleEffect("414,1,0,0");
    }

    public int getBombCount() {
        return bombCount;
    }

    public void completeBombGoal() {
        bombCount = 0;
        EffectManager.handleEffect("420,0,1,0");
    }

    /**
     * Each match of three or more charges the lightning; 7 fill it.
     */
    public int getLightningCount() {
        return lightningCount;
    }

    public void completeLightningGoal() {
        lightningCount = 0;
        EffectManager.handleEffect("420,0,2,0");
    }

    public void showLightning() {
        // No HUD element shows the lightning; LightningBall plays its sound.
    }

    /**
     * Called on a landing without a match; warns once the player is down to 10 moves.
     */
    public void showMovesWarning() {
        // Requires exactly 10 and needs setCallback first. At 9 or below it stays silent, so it
        // warns once each time the count reaches 10.
        if (moves == 10) callback.showMovesWarning();
    }
}
