/*
 * Sets up and drives a prize wheel built on SpinComponent. The constructor writes textures, font,
 * flags and the wheel items into SpinComponent's static fields, registers a SpinListener, then
 * initializes the shared SpinComponent instance and adds it to the panel. A spin is paid for with
 * money or, when money is short, by watching a rewarded video; setSpinning disables touch while
 * the wheel turns and turns it back on when the spin ends or fails. A coin reward flies to the
 * money display, and any other reward shows a short floating frame with the item's inventory
 * count. Other screen parts are reached through renderer().query(1), query(10) and query(11) with
 * command strings.
 */
package app.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.dto.WheelData;
import model.effects.EffectManager;

import sdk.extend.GameApp;
import sdk.extend.GameStage;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.view.SpinComponent;

import app.layout.GameConfig;

import ui.UIServices;

public class WheelPanel extends AlignGroup {


    /**
     * Created lazily by getInstance; because the constructor appends to the static wheelItems
     * list, each new panel adds the items again.
     */
    private static WheelPanel instance;

    public WheelPanel() {
        // The panel takes the size of the "spin" texture region.
        super(GameApp.asset().getTG("spin").getRegionWidth(), GameApp.asset().getTG("spin").getRegionHeight());

        // Set texture
        SpinComponent.wheelTex = GameApp.asset().getTG("spin");
        SpinComponent.wheelTexBg = GameApp.asset().getTG("spin_under_bg");
        SpinComponent.centerShield= GameApp.asset().getTG("center_shield");
        SpinComponent.wheelSound = "tick";
        SpinComponent.pointer = GameApp.asset().getTG("spin_pointer");
        SpinComponent.wheelDot = GameApp.asset().getTG("dot");
        SpinComponent.lightDot = GameApp.asset().getTG("lightDot");

        //set text parameter
        SpinComponent.wheelText = GameApp.asset().bmFont("primary_font");
        SpinComponent.wheelText.getData().setScale(0.2f);
        SpinComponent.fontColor = Color.valueOf("#A95819");
        SpinComponent.TEXT_SPACE = 5;

        SpinComponent.INFINITE_ROLL = false;

        // flip changes the shared texture region itself, so every constructor call flips the wheel
        // texture once more.
        SpinComponent.wheelTex.flip(false, true);
        SpinComponent.pointer.flip(false, false);


        // Add wheel-items
        for(WheelData.WheelDto dto : WheelData.WheelDto.wheelMap.values()) {
            // The label text is "x " plus the quantity when it is above zero, for example "x 3",
            // and empty otherwise.
            SpinComponent.wheelItems.add(SpinComponent.WheelItem.newInst(GameApp.asset().getTG(dto.region), dto.id, dto.itemType, dto.quantity, dto.quantity > 0 ? "x " + dto.quantity : "", dto.percent));
        }

        //set listener to get reward item
        SpinComponent.inst().setWheelListener(new SpinComponent.SpinListener() {
            @Override
            public void end(SpinComponent.WheelItem reward) {
                setSpinning(false);

                System.out.println(String.format("Reward Item: %s, quantity: %s",reward.itemType().ordinal(), reward.getQty()));
                onReward(reward);
                refreshSpinButton();
            }

            @Override
            public void error(String errorMsg) {
                setSpinning(false);
                Gdx.app.log("Wheel error", errorMsg);
            }

            @Override
            public boolean start() {
                // Charges the spin price up front; returning true lets the spin go ahead, and
                // false re-enables touch and shows the query(11) popup.
                setSpinning(true);

                int price = GameConfig.getPriceWheel();
                if (GameApp.session().profile.money >= price) {
                    GameApp.session().profile.money -= price;
                    updateMoneyDisplay();
                    return true;
                } else {
                    // money not enough
                    GameApp.renderer().query(11).handleEvent(null, "show", 0, null);
                    setSpinning(false);
                    return false;
                }
            }
        });

        SpinComponent.inst().init();
        addActor(SpinComponent.inst(), 0, 0, Align.center);
    }

    private void setSpinning(boolean isSpinning) {
        // Touch is disabled while spinning and enabled otherwise.
        Touchable enableStatus = isSpinning ? Touchable.disabled : Touchable.enabled;
        setWheelTouchable(enableStatus);
        SpinComponent.inst().setTouchable(enableStatus);
    }

    private void onReward(SpinComponent.WheelItem reward) {
        if (reward.itemType() == SpinComponent.ItemType.COIN) {
            // Coins go through the effect string with the rewarded quantity; the money display is
            // refreshed only when the flying-money animation finishes.
            EffectManager.handleEffect(GameApp.session(), "1,1," + reward.getQty() + ",0");

            // The coins start 150 units below the top centre of this panel and fly to a point
            // inside query(10).query(1).
            Vector2 p0 = GameStage.absPos(this, 0, -150, Align.center | Align.top);
            Vector2 p1 = GameStage.absPos(GameApp.renderer().query(10).query(1), 5, 6, Align.bottomLeft);

            UIServices.moneyAnimBridge(10, p0.x, p0.y, p1.x, p1.y, () -> updateMoneyDisplay());
        } else {
            // Read before the reward effect runs, so the label first shows the old count and is
            // refreshed after the slot has risen.
            int remain = GameApp.session().inventory.remain(reward.itemType().ordinal());

            AlignGroup frame = GameApp.asset().alignGroup(189, 61);
            AlignGroup slot = GameApp.asset().alignGroup(189, 61);

            GameApp.asset().img()
                    .region("wheel_item_frm")
                    .group(frame, 0f, 0f, Align.center)
                    .build();

            Actor item = GameApp.asset().getNewImage(reward.getTG());
            // Scales the item so it is 61 units tall; an item 122 units tall gets a scale of 0.5.
            float scale = 61f / item.getHeight();
            item.setScale(scale);
            frame.addActor(item);


            Label remainCount = GameApp.asset().lbl()
                    .text(remain + "")
                    .group(frame, 20f, 5f, Align.center)
                    .build();

            Actor itemSlot = GameApp.asset().getNewImage(reward.getTG());
            itemSlot.setOrigin(Align.center);
            itemSlot.setScale(scale);
            slot.addActor(itemSlot, 0f, 0f, Align.center);

            GameApp.asset().lbl()
                    .text(reward.getQtyText())
                    .group(slot, 0f, 5f, Align.center | Align.left)
                    .build();

            GameApp.asset().playSound("reward_get");

            EffectManager.handleEffect(GameApp.session(), "100," + reward.itemType().ordinal() + "," + reward.getQty() + ",0");

            // The slot rises 100 units over 0.5 seconds, the count is re-read from the inventory,
            // and after another 0.5 seconds the whole frame, slot included, is removed.
            slot.addAction(Actions.sequence(Actions.moveBy(0, 100, 0.5f),
                    Actions.run(() -> remainCount.setText(GameApp.session().inventory.remain(reward.itemType().ordinal()))),
                    Actions.delay(0.5f, Actions.run(frame::remove))));

            GameApp.renderer().staticUIRoot.addActor(frame, 50, getHeight() / 2f, Align.center);
            // The slot starts one slot-width to the left of the frame and 100 units below it.
            frame.addActor(slot, -slot.getWidth(), -100, Align.center | Align.left);
        }
    }

    public static WheelPanel getInstance() {
        if (instance == null) {
            instance = new WheelPanel();
        }

        return instance;
    }

    private void updateMoneyDisplay() {
        // Both screen parts that show money are told to refresh.
        GameApp.renderer().query(1).handleEvent(null, "update_money", 0, null);
        GameApp.renderer().query(10).handleEvent(null, "update_money", 0, null);
    }

    /**
     * With enough money the price is deducted and the roll starts at once; otherwise a ready
     * rewarded video is offered and the roll starts only if the video is rewarded; with no video
     * ready, touch is re-enabled and a localized toast is shown.
     */
    public void spin() {
        setSpinning(true);
        System.out.println("start spin");

        int spinPrice = GameConfig.getPriceWheel();
        if (GameApp.session().profile.money >= spinPrice) {
            GameApp.session().profile.money -= spinPrice;
            SpinComponent.inst().startRollWheel();
            // Listeners on the wheel actor are cleared right after the roll starts.
            SpinComponent.inst().getWheel().clearListeners();

            updateMoneyDisplay();
            GameApp.platform().TrackCustomEvent("spin_use_money");
        } else if (GameApp.platform().isVideoRewardReady()) {
            GameApp.platform().ShowVideoReward(rewarded -> {
                GameApp.platform().TrackScreen("ShowVideoReward: " + rewarded);

                if (rewarded) {
                    SpinComponent.inst().startRollWheel();
                    SpinComponent.inst().getWheel().clearListeners();

                    GameApp.platform().TrackCustomEvent("spin_use_video");
                } else {
                    // A video that is not rewarded leaves the money untouched and turns touch back
                    // on.
                    setSpinning(false);
                }
            });
        } else {
            setSpinning(false);
            GameApp.renderer().showToast(GameApp.asset().getI18NBundle(GameApp.session().setting.getI18nKey()).get("ads_not_avail"));
        }
    }

    //update the price: money or ads
    public void refreshSpinButton() {
        String state;
        int idx;

        // Sends index 0 with "coin" when the player can afford a spin and index 1 with "icon_ads"
        // otherwise; with a price of 100 and 99 money the button switches to the ad state.
        int price = GameConfig.getPriceWheel();
        if (GameApp.session().profile.money >= price) {
            idx = 0;
            state = "coin";
        } else {
            idx = 1;
            state = "icon_ads";
        }

        GameApp.renderer().query(10).handleEvent(null, "update_state", idx, state);
    }

    public void setWheelTouchable(Touchable status) {
        // The query(10) touch state changes 0.5 seconds later through an action on this panel,
        // while SpinComponent's own touch state changes at once in setSpinning.
        addAction(Actions.delay(0.5f, Actions.run(() -> GameApp.renderer().query(10).handleEvent(null, "update_touchable", 0, status))));
    }
}
