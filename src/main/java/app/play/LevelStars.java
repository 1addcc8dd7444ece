/*
 * Keeps each level's best star count in the GameApp session, through one eagerly created shared
 * instance.
 */
package app.play;

import sdk.extend.GameApp;

public class LevelStars {
    private static LevelStars instance = new LevelStars();
    private LevelStars () {
    }
    public static LevelStars getInstance() {
        return instance;
    }
    public void updateStars(int levelIndex, int newStars) {

        // Keeps the higher score: stored 2 and new 1 stays 2; a level with no entry counts as 0.
        int stars = Math.max(newStars, GameApp.session().level.stars.get(levelIndex, 0));
        GameApp.session().level.stars.put(levelIndex, stars);
    }
}
