/*
 * Groups the parts of a player's state under one model. ofDefault builds a fresh state and
 * reBalance repairs a loaded one; both end with the inventory pointing back at this session.
 * Effects append to effectResult, which starts empty on every new instance.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import model.composite.DailyGift;
import model.composite.Inventory;
import model.composite.Level;
import model.composite.Profile;
import model.composite.Setting;
import model.protocols.Model;

/**
 * The player's saved state. effectResult collects [tag, id, amount] entries from effects for the
 * UI to read (1 money, 2 item, 3 background); it is transient and not saved.
 */
public class Session implements Model<Session> {
    public Profile profile;
    public DailyGift dailyGift;
    public Level level;
    public Inventory inventory;
    public Setting setting;
    public transient List<List<Integer>> effectResult = new ArrayList<>();

    public static Session ofDefault() {
        Session session = new Session();
        session.profile = Profile.ofDefault();
        session.dailyGift = DailyGift.ofDefault();
        session.level = Level.ofDefault();
        session.inventory = Inventory.ofDefault();
        session.setting = Setting.ofDefault();
        // The back link is set once all parts exist; a loaded session gets it in reBalance
        // instead.
        session.inventory.session = session;
        return session;
    }

    /**
     * Repairs every part after a load and links the inventory back to this session.
     */
    public void reBalance() {
        profile.reBalance();
        dailyGift.reBalance();
        level.reBalance();
        inventory.reBalance();
        setting.reBalance();
        // Set after every part is repaired, so a loaded inventory refers to the session that
        // loaded it.
        inventory.session = this;
    }
}
