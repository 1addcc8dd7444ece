/*
 * Checks EffectManager.handleEffect on a Session from Session.ofDefault(), with no game running.
 * Effect strings are four comma-separated integers, and the first one is the code. Coin and item
 * codes change the session directly and add an entry to effectResult. Codes 301 and 499 go to the
 * installed backend and front-end handlers. Any other code, and any string that is not four plain
 * integers, gives "unknownFmt". The handlers are set on the shared EffectManager.inst(), so they
 * stay in place for later tests in the same JVM.
 */
package model.effects;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import model.Session;

/**
 * Effect routing on a fresh session, without a running game.
 */
public class EffectManagerTest {

    @Test
    public void routesEachCodeToItsOwner() {
        Session s = Session.ofDefault();
        EffectManager.inst().setBackendHandler((session, p) -> "back" + p.get(0));
        EffectManager.inst().setFrontEndHandler((session, p) -> "front" + p.get(0));

        // Code 1 adds the third number, 250, to money and records the first three numbers as one
        // effectResult entry.
        assertEquals("ok", EffectManager.handleEffect(s, "1,1,250,0"));
        assertEquals(250, s.profile.money);
        assertEquals(Arrays.asList(1, 1, 250), s.effectResult.get(0));

        assertEquals("ok", EffectManager.handleEffect(s, "100,2,3,0"));
        // Code 100 adds 3 of item 2; a reading of 4 means the default session starts with one of
        // it.
        assertEquals(4, s.inventory.remain(2));

        assertEquals("back301", EffectManager.handleEffect(s, "301,1,0,0"));
        assertEquals("front499", EffectManager.handleEffect(s, "499,100,0,0"));
        // Unknown code, and a list's toString, which is not four plain integers.
        assertEquals("unknownFmt", EffectManager.handleEffect(s, "7,1,5,0"));
        assertEquals("unknownFmt", EffectManager.handleEffect(s, "[1, 1, 100, 0]"));
        // Rejected strings leave money at 250.
        assertEquals(250, s.profile.money);
        // Only the coin and item effects recorded entries; the handler codes and rejected strings
        // recorded none.
        assertEquals(2, s.effectResult.size());
    }

    @Test
    public void giftRollGrantsAnItemOrCoins() {
        Session s = Session.ofDefault();
        int coins = 0, items = 0;
        for (int i = 0; i < 30; i++) {
            // The second number alternates between 1 and 2 from one roll to the next.
            EffectManager.handleEffect(s, "200," + (i % 2 + 1) + ",0,0");
            List<Integer> r = s.effectResult.get(i);
            // Each roll records one entry: a first value of 1 means coins, with the amount third;
            // anything else is an item count.
            if (r.get(0) == 1) coins += r.get(2);
            else items += r.get(2);
        }
        assertEquals(30, s.effectResult.size());
        assertEquals(coins, s.profile.money);
        int stock = 0;
        for (int id = 1; id <= 4; id++) stock += s.inventory.remain(id);
        // Items 1 to 4 start at 4 in total, so the stock grows by exactly the number of items
        // rolled.
        assertEquals(4 + items, stock);
    }
}
