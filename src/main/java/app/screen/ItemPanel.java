/*
 * Builds a bottom bar of four item slots, each a LogicGroup indexed by item id 1 to 4, and turns
 * string events into locking, using, buying, cancelling and refreshing those slots. handleEvent
 * calls refreshSlot to switch a slot between its inventory count and its price, and calls
 * showCancelMode to swap all slots for a cancel button while an item effect is pending. Slots 1
 * and 4 also carry vertical progress bars fed by "set_percent_item". Once their counters reach 20
 * or 7, act pulses the bar every frame, and check_item and use_item skip the inventory for that
 * slot. lastUnlock, set by "unlock_new_level" and cleared in enterStage, gives one newly unlocked
 * slot the same bypass and starts a tutorial overlay that "tutorial_step2" tears down.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.dto.PropDto;
import model.effects.EffectManager;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.action.ExtAction;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.component.view.VerticalProgress;

import ui.UIServices;

public class ItemPanel extends BasePopup {
    PressableButton cancelBtn;
    /**
     * Charge count for slot 1, capped at 20 by set_percent_item; at 20 act pulses the bar, and
     * check_item and use_item bypass the inventory for slot 1.
     */
    int countBomb;
    /**
     * Charge count for slot 4, capped at 7; reaching 7 has the same effect for slot 4 that 20 has
     * for the bomb slot.
     */
    int countFire;
    VerticalProgress progBomb;
    VerticalProgress progFire;
    /**
     * Slot id 1 to 4 unlocked on entering the current level, or 0; only values 1 to 4 change how
     * slots behave.
     */
    int lastUnlock;
    /**
     * Pulse phase shared by both bars; act advances it and wraps it back to 1 once it passes 1.5.
     */
    float scaleJk;

    public ItemPanel(GameStage context, AssetLoader assetLoader, Session session) {
        super(context, assetLoader, session);
    }

    // Slot children by index: 1 overlay, 2 count label, 3 icon, 4 coin, 5 price label, 6 lock, 7 progress
    private void addItemSlot(String resKey, int x, int y, int align, LogicGroup parent, int idItem) {
        // Returns before adding anything when idItem has no PropDto, so such a slot is never added
        // to parent or indexed under its id.
        LogicGroup group = services.mapGroup(83, 90);
        PropDto dto = PropDto.props.get(idItem);
        if (dto == null) {
            return;
        }
        // Children are added in this order: frame, optional progress bar, icon, overlay, lock,
        // then labels and coin; the idx values are what every later query(n) on a slot relies on.
        services.img().region("item_fr").group(group, 0, 0, Align.center).build();

        // Only slots 1 and 4 get a bar, drawn in the same frame art; progBomb and progFire are
        // what act and set_percent_item drive.
        if (idItem == 1) {
            progBomb = services.progV().frame("item_fr").progress("item_fr_full").percent(0).origin(Align.center).group(group, 0, 0, Align.center).idx(7).build();
        }
        if (idItem == 4) {
            progFire = services.progV().frame("item_fr").progress("item_fr_full").percent(0).origin(Align.center).group(group, 0, 0, Align.center).idx(7).build();
        }

        services.img().region(resKey).group(group, 0, 0, Align.center).idx(3).build();
        services.img().region("item_fr_ov").group(group, 0, 0, Align.center).idx(1).build();
        services.img().region("item_lock").touchable(false).group(group, 0, 0, Align.center).idx(6).build();

        // Count label, coin and price label all start hidden; refreshSlot decides which of them
        // shows.
        Label lblTimes = services.lbl().text("0").fontScale(0.6f).locale(false).align(Align.center).visible(false).group(group, -10, -15, Align.bottomRight).idx(2).build();
        lblTimes.setAlignment(Align.center | Align.bottom);
        services.img().region("play_frm_coin_item").visible(false).group(group, 0, -10, Align.center | Align.bottom).idx(4).build();
        Label lblPrice = services.lbl().locale(false).fontScale(0.6f).text(dto.price + "").visible(false).group(group, 9, -14, Align.center | Align.bottom).idx(5).build();
        lblPrice.setAlignment(Align.center | Align.bottom);

        parent.addActor(group, x, y, align);
        // Indexing under idItem is what the rest of the class's root.query(slot) lookups rely on.
        parent.index(idItem, group);
    }

    private void setupSlot(int idItem) {
        // Makes an unlocked slot live: clicks send check_item with the item id as param1. The lock
        // must be hidden before refreshSlot, which skips slots whose lock is visible.
        LogicGroup item = (LogicGroup) root.query(idItem);
        item.addClick(this, "check_item", idItem, null);
        item.query(1).setVisible(false);
        item.query(6).setVisible(false);
        refreshSlot(idItem);
    }

    private void showUnlockTutorial(int slot) {

        // Icon keys by slot minus one, in the same order init passes them to addItemSlot.
        String[] itemResKeys = new String[]{"e21", "e23", "e24", "e22"};

        AlignGroup root = services.alignGroup(context.getWidth(), 190);
        root.setTouchable(Touchable.disabled);

        // Board x offset by slot: -70 for slot 1, 0 for slots 2 and 3, 70 for slot 4; a slot
        // outside 1 to 4 makes this array index throw.
        Image board = services.img().nPatch("com_board_vic", 50, 50, 50, 50).size(480, 190)
                .group(root, new int[]{-70, 0, 0, 70}[slot - 1], 0, Align.center).build();

        Label slogan = services.lbl().fontScale(1).fontColor("#A95819").textAlign(Align.center).textWrap(true).text(bundle.get("got_new_item")).group(root).build();
        slogan.setWidth(430);
        slogan.setPosition(board.getX(Align.center), board.getY(Align.center), Align.center);

        Image arrow = services.img().region("arrow").group(root, 0, -170, Align.bottomLeft).build();
        // Centre of the real slot in stage coordinates, used to place the bouncing arrow and the
        // frame and icon copies over it.
        Vector2 absPos = GameStage.absPos(this.root.query(slot), 0, 0, Align.center);
        arrow.setX(absPos.x - arrow.getWidth() / 2);
        arrow.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 50, 0.5f, Interpolation.linear),
                Actions.moveBy(0, -50, 0.5f, Interpolation.linear)
        )));

        this.context.effectLayer.addActor(root, 0, -190, Align.center | Align.top);
        // Index 99 is what tutorial_step2 later removes, together with 97 and 98 below.
        this.context.effectLayer.index(99, root);
        root.addAction(Actions.sequence(
                Actions.moveTo(root.getX(), 350, 0.2f, Interpolation.swingOut)
        ));

        // Half-transparent white cover over the whole screen; clicking it sends tutorial_step2
        // with this slot, and that handler removes the cover through its actor argument.
        services.img().solid("FFFFFF", 0.5f).size(context.getWidth(), context.getHeight()).touchable(true).click(this, "tutorial_step2", slot, null).group(context.staticUIRoot, 0, 0, Align.center).build();
        // Copies of the slot frame and icon on the effect layer at indices 97 and 98, so
        // tutorial_step2 can find and remove them.
        Image item = services.img().region("item_fr").touchable(false).group(this.context.effectLayer).idx(97).build();
        Image itemIcon = services.img().region(itemResKeys[slot - 1]).touchable(false).group(this.context.effectLayer).idx(98).build();
        item.setPosition(absPos.x, absPos.y, Align.center);
        itemIcon.setPosition(absPos.x, absPos.y, Align.center);
    }

    private void showDescription(int slot) {
        String desc;
        // Slot 1 gets the bomb text and every other slot the fire text; tutorial_step2 only calls
        // this for slots 1 and 4.
        if (slot == 1) {
            desc = bundle.get("desc_item_bomb");
        } else {
            desc = bundle.get("desc_item_fire");
        }
        AlignGroup root = services.alignGroup(480, 190);
        root.setTouchable(Touchable.disabled);

        services.img().nPatch("com_board_vic", 50, 50, 50, 50).size(480, 190)
                .group(root, 0, 0, Align.center).build();

        Label slogan = services.lbl().fontScale(1).fontColor("#A95819").textAlign(Align.center).textWrap(true).text(desc).group(root).build();
        slogan.setWidth(430);
        slogan.setPosition(root.getX(Align.center), root.getY(Align.center), Align.center);

        this.context.effectLayer.addActor(root, 0, -190, Align.center | Align.top);
        this.context.effectLayer.index(99, root);
        root.addAction(Actions.moveTo(root.getX(), 200, 0.2f, Interpolation.swingOut));

        // The cover passes 0 as param1, so tutorial_step2 removes the card without opening another
        // description.
        services.img().solid("FFFFFF", 0.5f).size(context.getWidth(), context.getHeight()).touchable(true).click(this, "tutorial_step2", 0, null).group(context.staticUIRoot, 0, 0, Align.center).build();
    }

    /**
     * With at least one item left, the count is shown. At zero, the price and coin are shown
     * instead. A slot still locked is left as it is.
     */
    private void refreshSlot(int slot) {
        PropDto prop = PropDto.props.get(slot);
        // Also returns when the item id has no PropDto.
        if (prop == null || ((LogicGroup) root.query(slot)).query(6).isVisible()) {
            return;
        }
        Label lblTimes = (Label) ((LogicGroup) root.query(slot)).query(2);
        Actor imgCoin = ((LogicGroup) root.query(slot)).query(4);
        Actor lblPrice = ((LogicGroup) root.query(slot)).query(5);
        // For example, remain 3 shows "3" and hides price and coin; remain 0 hides the count and
        // shows price and coin.
        if (session.inventory.remain(prop.id) >= 1) {
            lblTimes.setText(session.inventory.remain(prop.id));
            lblTimes.setVisible(true);
            lblPrice.setVisible(false);
            imgCoin.setVisible(false);
        } else {
            lblTimes.setVisible(false);
            lblPrice.setVisible(true);
            imgCoin.setVisible(true);
        }
    }

    private void showCancelMode(boolean show) {
        // Root children 1 to 4 are the four slots. true hides them all behind the cancel button,
        // and false restores them and hides the button.
        if (show) {
            cancelBtn.setVisible(true);
            root.query(1).setVisible(false);
            root.query(2).setVisible(false);
            root.query(3).setVisible(false);
            root.query(4).setVisible(false);
        } else {
            cancelBtn.setVisible(false);
            root.query(1).setVisible(true);
            root.query(2).setVisible(true);
            root.query(3).setVisible(true);
            root.query(4).setVisible(true);
        }
    }

    @Override
    public void act(float dt) {

        // scaleJk advances here and again before the fire bar, so one shared phase grows by dt/3.5
        // + dt/10 each frame, about 0.386 per second, and wraps to 1 once above 1.5.
        scaleJk += dt / 3.5f;
        if (scaleJk > 1.5) {
            scaleJk = 1;
        }
        // At full charge, slot 1's count, coin and price are hidden again every frame, overriding
        // whatever refreshSlot showed.
        if (countBomb >= 20) {
            progBomb.setScale(scaleJk);
            // Alpha falls from 1 at scale 1 to 0 at scale 1.5, so scale 1.25 gives 0.5; the bar
            // grows while fading out.
            progBomb.getColor().a = (1 - (scaleJk - 1) * 2);
            ((LogicGroup) root.query(1)).query(2).setVisible(false);
            ((LogicGroup) root.query(1)).query(4).setVisible(false);
            ((LogicGroup) root.query(1)).query(5).setVisible(false);
        } else {
            progBomb.setScale(1);
            progBomb.getColor().a = 1;
        }

        scaleJk += dt / 10f;
        if (scaleJk > 1.5) {
            scaleJk = 1;
        }
        // Same pulse for slot 4 at 7 charges.
        if (countFire >= 7) {
            progFire.setScale(scaleJk);
            progFire.getColor().a = (1 - (scaleJk - 1) * 2);
            ((LogicGroup) root.query(4)).query(2).setVisible(false);
            ((LogicGroup) root.query(4)).query(4).setVisible(false);
            ((LogicGroup) root.query(4)).query(5).setVisible(false);
        } else {
            progFire.setScale(1);
            progFire.getColor().a = 1;
        }

        // A newly unlocked slot keeps its count, coin and price hidden every frame as well.
        if (lastUnlock > 0 && lastUnlock < 5) {
            ((LogicGroup) root.query(lastUnlock)).query(2).setVisible(false);
            ((LogicGroup) root.query(lastUnlock)).query(4).setVisible(false);
            ((LogicGroup) root.query(lastUnlock)).query(5).setVisible(false);
        }

    }

    @Override
    public void enterStage(Group table) {
        // Cleared on each entry, so the previous level's unlock no longer bypasses the inventory.
        lastUnlock = 0;
    }

    @Override
    public String handleEvent(Actor a, String event, int param1, Object param2) {

        // Wobbles a slot icon; returns unknown_btn when the slot or its icon is missing, and ok
        // once the rotation is queued.
        if (event.equals("shake_item")) {
            LogicGroup item = (LogicGroup) root.query(param1);
            if (item == null) {
                return "unknown_btn";
            }
            Actor icon = item.query(3);
            if (icon == null) {
                return "unknown_btn";
            }
            icon.addAction(Actions.sequence(
                    Actions.rotateTo(-30, 0.3f, Interpolation.slowFast),
                    Actions.rotateTo(30, 0.3f, Interpolation.slowFast),
                    Actions.rotateTo(0, 0.4f, Interpolation.swingOut)
            ));
            return "ok";
        }

        if (event.equals("check_item")) {
            // When effect 307 returns "false", handling stops before any sound or lock.
            String res = EffectManager.handleEffect("307,0,0,0");
            System.out.println("can use: " + param1);
            if (res.equals("false")) {
                return "";
            }

            services.PlaySound("common_button");

            // Slots become untouchable at once, and an action queued on root later sends
            // release_btn to enable them again, so repeated taps are ignored meanwhile.
            root.handleEvent(null, "lock_btn", 0, null);
            root.addAction(ExtAction.event(this, 1, "release_btn", 0, 0));

            // Full bomb charge, full fire charge or the slot just unlocked each enter cancel mode
            // and send effect 300 without calling inventory.checkItem.
            if (countBomb >= 20 && param1 == 1) {
                showCancelMode(true);
                EffectManager.handleEffect("300," + param1 + ",0,0");
                return "";
            }

            System.out.println("countFire: " + countFire + ", param: " + param1);
            if (countFire >= 7 && param1 == 4) {
                showCancelMode(true);
                EffectManager.handleEffect("300," + param1 + ",0,0");
                return "";
            }

            if (lastUnlock > 0 && lastUnlock < 5 && lastUnlock == param1) {
                showCancelMode(true);
                EffectManager.handleEffect("300," + param1 + ",0,0");
                return "";
            }

            // ok_amount and ok_money enter cancel mode, insufficient opens actor 11, and any other
            // result leaves only the temporary lock.
            String res1 = session.inventory.checkItem(param1);
            if (res1.equals("ok_amount") || res1.equals("ok_money")) {
                showCancelMode(true);
                EffectManager.handleEffect("300," + param1 + ",0,0");
            }
            if (res1.equals("insufficient")) {
                context.query(11).handleEvent(null, "show", 0, null);
            }
        }

        // Same three bypasses as check_item; here they only refresh the slot, so nothing is taken
        // from the inventory.
        if (event.equals("use_item")) {
            root.handleEvent(null, "lock_btn", 0, null);
            root.addAction(ExtAction.event(this, 1, "release_btn", 0, 0));

            if (countBomb >= 20 && param1 == 1) {
                refreshSlot(param1);
                return "";
            }

            System.out.println("countFire: " + countFire + ", param: " + param1);
            if (countFire >= 7 && param1 == 4) {
                refreshSlot(param1);
                return "";
            }

            if (lastUnlock > 0 && lastUnlock < 5 && lastUnlock == param1) {
                refreshSlot(param1);
                return "";
            }


            // ok refreshes and tracks a use event, ok_money also tells actor 4 to update money,
            // and insufficient opens actor 11.
            String res = session.inventory.useItem(param1);
            if (res.equals("ok")) {
                refreshSlot(param1);
                services.platform.TrackCustomEvent("use_item_5");
            }
            if (res.equals("ok_money")) {
                refreshSlot(param1);
                context.query(4).handleEvent(null, "update_money", 0, null);
            }
            if (res.equals("insufficient")) {
                context.query(11).handleEvent(null, "show", 0, null);
            }
        }

        if (event.equals("lock_btn")) {
            root.query(1).setTouchable(Touchable.disabled);
            root.query(2).setTouchable(Touchable.disabled);
            root.query(3).setTouchable(Touchable.disabled);
            root.query(4).setTouchable(Touchable.disabled);
        }

        // Animates from the slot icon, then queues update_item, which refreshes all four slots.
        if (event.equals("gift_eff_end")) {
            services.playSound("starBlow");
            UIServices.itemAnimBridge(((LogicGroup) root.query(param1)).query(3));
            root.addAction(ExtAction.event(this, 0.6f, "update_item", 0, 0));
        }
        if (event.equals("update_item")) {
            refreshSlot(1);
            refreshSlot(2);
            refreshSlot(3);
            refreshSlot(4);
        }

        // Relocks all four slots, then unlocks by threshold: param1 6 opens slot 1, 7 slots 1 and
        // 2, 8 slots 1 to 3, 9 or more all four; 5 or less leaves every slot locked.
        if (event.equals("update_state_item")) {
            for (int i = 0; i < 4; i++) {
                root.query(i + 1).clearListeners();
                ((LogicGroup) root.query(i + 1)).query(1).setVisible(true);
                ((LogicGroup) root.query(i + 1)).query(6).setVisible(true);
                ((LogicGroup) root.query(i + 1)).query(2).setVisible(false);
                ((LogicGroup) root.query(i + 1)).query(4).setVisible(false);
                ((LogicGroup) root.query(i + 1)).query(5).setVisible(false);

            }
            if (param1 > 5) {
                setupSlot(1);
            }
            if (param1 > 6) {
                setupSlot(2);
            }
            if (param1 > 7) {
                setupSlot(3);
            }
            if (param1 > 8) {
                setupSlot(4);
            }
        }


        // Plays the button sound, then delegates to cancel_item with the same arguments.
        if (event.equals("cancel")) {
            services.playSound("common_button");
            handleEvent(a, "cancel_item", param1, param2);
        }
        if (event.equals("cancel_item")) {
            // Effect 306 undoes the pending item by id, then the slots come back.
            EffectManager.handleEffect("306," + param1 + ",0,0");
            showCancelMode(false);
        }

        // param2 must be an Integer: 1 selects the bomb bar, any other value the fire bar. param1
        // 13 gives countBomb 13 and 65 percent, and 25 is capped to 20 and 100 percent; fire uses
        // 14.285 per charge, so 7 gives about 100.
        if (event.equals("set_percent_item")) {
            if (((Integer) param2) == 1) {
                int percent = Math.min(param1, 20);
                countBomb = percent;
                progBomb.setPercent(percent * 5, true);
                // Zero also resets the pulse scale and alpha and refreshes the slot, bringing back
                // the labels act had hidden.
                if (param1 == 0) {
                    countBomb = 0;
                    progBomb.setScale(1);
                    progBomb.getColor().a = 1;
                    progBomb.setPercent(0, false);
                    refreshSlot(1);
                }
            } else {
                int percent = Math.min(param1, 7);
                countFire = percent;
                progFire.setPercent(percent * 14.285f, true);
                if (param1 == 0) {
                    countFire = 0;
                    progFire.setScale(1);
                    progFire.getColor().a = 1;
                    progFire.setPercent(0, false);
                    refreshSlot(4);
                }
            }
        }
        // Fire-only update with the same cap of 7 but without the zero reset.
        if (event.equals("set_percent_fire")) {
            int percent = Math.min(param1, 7);
            countFire = percent;
            progFire.setPercent(percent * 14.285f, true);
        }

        // Zeroes both counters and bars without refreshing slots; labels act hid stay hidden until
        // something calls refreshSlot.
        if (event.equals("reset_item")) {
            countBomb = 0;
            countFire = 0;
            progBomb.setPercent(0, false);
            progFire.setPercent(0, false);
            progFire.setScale(1);
            progFire.getColor().a = 1;
            progBomb.setScale(1);
            progBomb.getColor().a = 1;
        }

        // param1 6 to 9 maps to slots 1 to 4, so 7 gives slot 2 and starts its tutorial; any other
        // value clears lastUnlock.
        if (event.equals("unlock_new_level")) {
            if (param1 > 5 && param1 < 10) {
                int item = param1 - 5;
                showUnlockTutorial(item);
                lastUnlock = item;
            } else {
                lastUnlock = 0;
            }
        }

        // a is the clicked cover. Removing it and the indexed overlay pieces ends the step, and
        // slots 1 and 4 go on to a description card.
        if (event.equals("tutorial_step2")) {
            a.remove();
            context.effectLayer.query(97).remove();
            context.effectLayer.query(98).remove();
            context.effectLayer.query(99).remove();
            if (param1 == 1 || param1 == 4) {
                showDescription(param1);
            }
        }

        if (event.equals("release_btn")) {
            root.query(1).setTouchable(Touchable.enabled);
            root.query(2).setTouchable(Touchable.enabled);
            root.query(3).setTouchable(Touchable.enabled);
            root.query(4).setTouchable(Touchable.enabled);
        }

        return "";
    }

    @Override
    public void init(LogicGroup group) {
        super.init(group);
        // The bar is as wide as the stage and 93 high.
        group.setSize(context.getWidth(), 93);

        services.img().region("play_frm_bottom").group(root, 0, 0, Align.center | Align.top).build();
        // Slot ids 1 to 4 from left to right, 141 apart, in the same order as itemResKeys in
        // showUnlockTutorial.
        addItemSlot("e21", 100, 37, Align.bottomLeft, group, 1);
        addItemSlot("e23", 241, 37, Align.bottomLeft, group, 2);
        addItemSlot("e24", 382, 37, Align.bottomLeft, group, 3);
        addItemSlot("e22", 523, 37, Align.bottomLeft, group, 4);

        // The button stays hidden until showCancelMode(true). Its click passes 0, so cancel_item
        // sends effect 306 with item id 0.
        cancelBtn = (PressableButton) services.jkBtn().bg("com_btn_green").bgd("com_btn_green").lbl("Cancel", 1.2f).lblPos(0, 0, Align.center).origin(Align.center).group(root, 0, 0, Align.center).visible(false).click(this, "cancel", 0, null).build();

        // The phase starts at 0; after its first pass above 1.5 it cycles between 1 and 1.5.
        scaleJk = 0;
    }
}
