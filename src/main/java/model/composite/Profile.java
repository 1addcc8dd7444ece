/*
 * Player record with money, scores, level and per-level unlock state. ofDefault builds a new
 * player, and reBalance repairs loaded data: it generates an id when the id is 0, fills a null
 * name or state map, resets a level outside 1..20 to 1 and raises negative money to 0.
 */
package model.composite;

import com.badlogic.gdx.utils.IntMap;

public class Profile {
    public long id;
    public String name;
    public int level;
    public int exp;
    public int bestScore; // diem cao nhat da dat
    public int bestToday;
    public int money;
    public long lastOnline;
    public boolean tutorial;

    public int star;

    public IntMap<Integer> levelState;

    public static Profile ofDefault() {
        Profile profile = new Profile();
        profile.bestScore = 200;
        profile.bestToday = profile.bestScore;
        profile.level = 1;
        profile.exp = 0;
        profile.money = 0;
        profile.name = "";
        // Combines the current milliseconds, shifted left by 20 bits, with masked bits of
        // nanoTime, so profiles made in the same millisecond can still get different ids.
        profile.id = (System.currentTimeMillis() << 20) | (System.nanoTime() & 0x800000000007FFFFL);
        profile.tutorial = false;
        profile.levelState = new IntMap<>();
        profile.levelState.put(1, 1);

        return profile;
    }

    /**
     * Returns the stored state for a level id, or 0 when none is stored; a new profile has state 1
     * only for level 1.
     */
    public int checkUnlockChapter(int levelId) {
        if (!levelState.containsKey(levelId)) {
            return 0;
        }

        return levelState.get(levelId);
    }

    public void reBalance() {
        if (id == 0) {
            id = (System.currentTimeMillis() << 20) | (System.nanoTime() & 0x800000000007FFFFL);
        }
        if (name == null) {
            name = "";
        }
        if (level < 1 || level > 20) {
            level = 1;
        }
        if (levelState == null) {
            levelState = new IntMap<>();
            levelState.put(1, 1);
        }

        if(money < 0)
            money = 0;
    }
}
