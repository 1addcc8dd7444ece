/*
 * Holds item counts keyed by prop id, plus the unlocked and chosen background and pack ids.
 * Purchases are charged against the money of the linked session's profile. The buy methods look up
 * the catalog entry, refuse ids already owned, then deduct the price and record the unlock. Using
 * an item spends a stored unit when one exists and otherwise charges the prop's price. reBalance
 * restores defaults for anything missing after loading.
 */
package model.composite;

import com.badlogic.gdx.utils.IntMap;

import java.util.HashSet;

import model.Session;
import model.dto.BgDto;
import model.dto.PackDto;
import model.dto.PropDto;
import model.effects.EffectManager;
import model.protocols.Model;

public class Inventory implements Model<Inventory> {
    /**
     * Not serialized, so it must be attached after loading and before any method that reads money
     * or applies effects.
     */
    public transient Session session;

    public IntMap<Integer> userItem; // kho vat pham

    public int chosenBg, chosenPack;
    public HashSet<Integer> unlockBg, unlockPacks;

    public static Inventory ofDefault() {
        Inventory inventory = new Inventory();
        inventory.userItem = new IntMap<>();
        inventory.userItem.put(1, 1);
        inventory.userItem.put(3, 1);
        inventory.userItem.put(2, 1);
        inventory.userItem.put(4, 1);
        inventory.chosenBg = 1;
        inventory.unlockBg = new HashSet<>();
        inventory.unlockBg.add(1);
        inventory.unlockBg.add(2);
        inventory.unlockPacks = new HashSet<>();
        inventory.unlockPacks.add(1);
        inventory.chosenPack = 1;
        return inventory;
    }

    /**
     * A missing entry starts at 0 and the count never drops below 0; for example, a count of 2
     * with number -5 stores 0.
     */
    public void addItem(int propID, int number) {
        if (!userItem.containsKey(propID)) {
            userItem.put(propID, 0);
        }
        int remain = userItem.get(propID) + number;
        remain = Math.max(remain, 0);
        userItem.put(propID, remain);
    }

    /**
     * Checks run in this order: unknown id, already owned, not enough money. Only the "ok" path
     * changes money or the unlock set.
     */
    public String buyBg(int bgId){
        BgDto bgDto = BgDto.bgs.get(bgId);
        if (bgDto == null) {
            return "unknown_bg";
        }

        if (unlockBg.contains(bgId)) {
            return "already_have";
        }

        if (session.profile.money < bgDto.price) {
            return "insufficient";
        }

        session.profile.money -= bgDto.price;
        unlockBg.add(bgId);
        return "ok";
    }

    public String buyPack(int packId){
        PackDto packDto = PackDto.packs.get(packId);
        if (packDto == null) {
            // For packs, an unknown id reports "unknown_tile" rather than an item-style code.
            return "unknown_tile";
        }

        if (unlockPacks.contains(packId)) {
            return "already_have";
        }

        if (session.profile.money < packDto.price) {
            return "insufficient";
        }
        session.profile.money -= packDto.price;
        unlockPacks.add(packId);
        return "ok";
    }
    /**
     * Reports what useItem would do without changing anything: "ok_money" when it would charge the
     * price, "ok_amount" when it would take a stored unit. The catalog check comes after the stock
     * check, so any id missing from the catalog returns "unknown_item".
     */
    public String checkItem(int propId){
        boolean purchase = !userItem.containsKey(propId);
        int remain = userItem.get(propId, 0);
        if (remain <= 0) {
            purchase = true;
        }

        PropDto propDto = PropDto.props.get(propId);
        if (propDto == null) {
            return "unknown_item";
        }

        if (purchase) {
            if (session.profile.money < propDto.price) {
                return "insufficient";
            }
            return "ok_money";
        }
        return "ok_amount";
    }

    public boolean isBGUnlocked(int bgId) {
        return unlockBg.contains(bgId);
    }

    public boolean isPackUnlocked(int packId) {
        return unlockPacks.contains(packId);
    }

    /**
     * Gives each of items 1 to 4 one unit when absent, restores the default unlock sets when null,
     * and resets chosen ids outside 1 to the catalog size back to 1. Existing entries are kept,
     * even those with a count of 0.
     */
    public void reBalance() {
        if (userItem == null) {
            userItem = new IntMap<>();
            userItem.put(1, 1);
            userItem.put(3, 1);
            userItem.put(2, 1);
            userItem.put(4, 1);
        } else {
            if (userItem.get(1) == null) {
                userItem.put(1, 1);
            }
            if (userItem.get(3) == null) {
                userItem.put(3, 1);
            }
            if (userItem.get(2) == null) {
                userItem.put(2, 1);
            }
            if (userItem.get(4) == null) {
                userItem.put(4, 1);
            }
        }
        if (unlockBg == null) {
            unlockBg = new HashSet<>();
            unlockBg.add(1);
            unlockBg.add(2);
        }
        if (unlockPacks == null) {
            unlockPacks = new HashSet<>();
            unlockPacks.add(1);
        }
        if (chosenBg < 1 || chosenBg > BgDto.bgs.size) {
            chosenBg = 1;
        }
        if (chosenPack < 1 || chosenPack > PackDto.packs.size) {
            chosenPack = 1;
        }
    }

    public int remain(int propId) {
        return userItem.get(propId, 0);
    }

    /**
     * Ids not in the catalog are ignored; the id added is the catalog entry's own id.
     */
    public void unlockBg(int bgid){
        if(!BgDto.bgs.containsKey(bgid)){
            return;
        }
        BgDto bgDto = BgDto.bgs.get(bgid);
        unlockBg.add(bgDto.id);
    }

    /**
     * With stock above 0, one unit is removed and "ok" is returned. With no stock, the price is
     * deducted and "ok_money" is returned with the count left unchanged. Not enough money changes
     * nothing.
     */
    public String useItem(int itemId){
        //-----purchase
        boolean purchase = !userItem.containsKey(itemId);
        int remain = userItem.get(itemId, 0);
        if (remain <= 0) {
            purchase = true;
        }

        PropDto propDto = PropDto.props.get(itemId);
        if (propDto == null) {
            return "unknown_item";
        }

        if (purchase) {
            int price = propDto.price;
            if (session.profile.money < price) {
                return "insufficient";
            }
            session.profile.money -= price;
            return "ok_money";
        } else {
            userItem.put(itemId, remain - 1);
        }

        return "ok";
    }

    /**
     * Never charges money. It applies the prop's effect through EffectManager and removes a unit
     * only when the result is "ok", so a failed effect keeps the item. Any other result is passed
     * back unchanged.
     */
    public String useItemNoDeduct(int itemId){
        if (!userItem.containsKey(itemId)) {
            return "insufficient";
        }

        int remain = userItem.get(itemId, 0);
        if (remain <= 0) {
            return "insufficient";
        }

        PropDto propDto = PropDto.props.get(itemId);
        if (propDto == null) {
            return "unknown_item";
        }

        String effectResult = EffectManager.inst().handleEffect(session, propDto.effect);
        if (effectResult.equals("ok")) {
            userItem.put(itemId, remain - 1);
        }
        return effectResult;
    }

}
