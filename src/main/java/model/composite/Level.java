/*
 * Stores stars per level id, the highest unlocked level and an accumulated star total capped at
 * maxStar. getStar returns 0 for levels never recorded.
 */
package model.composite;

import com.badlogic.gdx.utils.IntMap;

import model.protocols.Model;

public class Level implements Model<Level> {
    public static int maxLevel = 340;
    /**
     * Transient, so the cap is never saved; each new instance starts with 30.
     */
    public transient int maxStar = 30;
    public IntMap<Integer> stars;
    public int curLevel;
    public int accStars;


    public static Level ofDefault() {
        Level level = new Level();
        level.stars = new IntMap<>();

        level.curLevel = 1;
        level.accStars = 0;
        level.stars.put(1, 0);
        return level;
    }

    /**
     * Adds, then clamps to maxStar: 25 plus 8 gives 30. Negative input is not floored here, unlike
     * in setAccStars.
     */
    public void addAccStars(int number) {
        System.out.println("add stars: " + number);
        accStars += number;
        accStars = Math.min(accStars, maxStar);
    }

    public int getAccStars() {
        return accStars;
    }

    public int getMaxStar() {
        return maxStar;
    }

    public int getStar(int levelId) {
        if (!stars.containsKey(levelId)) return 0;

        return stars.get(levelId);
    }

    public int getUnlockedLevels() {
        return curLevel;
    }

    public void reBalance() {
        // A missing star map also resets curLevel to 1, whatever value was loaded.
        if (stars == null) {
            stars = new IntMap<>();

            curLevel = 1;

            stars.put(1, 0);
        }

        if (curLevel <= 0) {
            curLevel = 1;
        }
    }

    public void setAccStars(int accStars) {
        this.accStars = accStars;
        this.accStars = Math.max(0, this.accStars);
    }
}
