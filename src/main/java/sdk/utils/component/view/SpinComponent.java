/*
 * Draws a prize wheel from static textures and settings and spins it to a weighted random item.
 * init lays out the background, a rotating group holding the wheel texture and one slot per item,
 * the blinking rim dots, a centre shield and a pointer at the top. startRollWheel picks the item,
 * normalises the rotation and adds a five-second rotateTo followed by listener.end. act ticks a
 * sound per slice during the roll and blinks the dots.
 */
package sdk.utils.component.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import sdk.extend.GameApp;

/**
 * The prize wheel, one shared instance. Set the static textures, font and wheelItems, then call
 * init once. A tap on the wheel asks the listener's start() and rolls when it answers true;
 * startRollWheel rolls at once. The roll picks an item weighted by its percent, ticks wheelSound
 * at each slice passing the pointer and hands the item to end().
 */
public class SpinComponent extends Group {
    public enum ItemType {
        // The ordinals are item ids (inventory, effect 100) and COIN must stay 5.
        NONE, ITEM_BOMB, ITEM_LINE, ITEM_COLOR, ITEM_FIRE, COIN
    }

    public interface SpinResult {
        ItemType itemType();

        int getQty();

        String getQtyText();

        TextureRegion getTG();
    }

    public interface SpinListener {
        void end(WheelItem item);

        void error(String errorMsg);

        /**
         * False cancels the spin.
         */
        boolean start();
    }

    public static class WheelItem implements SpinResult {
        TextureRegion tg;
        /**
         * percent is a weight: the values need not add up to 100, and each item's chance is its
         * share of their sum.
         */
        int id, qty, percent;
        ItemType itemType;
        String qtyText;

        public static WheelItem newInst(TextureRegion tg, int id, ItemType itemType, int qty, String qtyText, int percent) {
            WheelItem item = new WheelItem();
            item.tg = tg;
            item.id = id;
            item.itemType = itemType;
            item.qty = qty;
            item.qtyText = qtyText;
            item.percent = percent;
            return item;
        }

        @Override
        public ItemType itemType() {
            return itemType;
        }

        @Override
        public int getQty() {
            return qty;
        }

        @Override
        public String getQtyText() {
            return qtyText;
        }

        @Override
        public TextureRegion getTG() {
            return tg;
        }
    }

    public static TextureRegion wheelTex, wheelTexBg, centerShield, pointer, wheelDot, lightDot;
    public static String wheelSound;
    public static BitmapFont wheelText;
    public static Color fontColor;
    /**
     * Vertical gap in pixels between an item's icon and its quantity text.
     */
    public static int TEXT_SPACE;
    public static boolean INFINITE_ROLL;
    public static List<WheelItem> wheelItems = new ArrayList<>();

    private static final int DOT_COUNT = 16;
    private static SpinComponent instance;

    private final Group wheel = new Group();
    private final List<Image> dots = new ArrayList<>();
    private SpinListener listener;
    private float blinkTime;
    private boolean blink;
    /**
     * The slice index last seen under the pointer, so act plays the tick only when it changes.
     */
    private int lastSlice;

    public static SpinComponent inst() {
        if (instance == null) instance = new SpinComponent();
        return instance;
    }

    public void setWheelListener(SpinListener listener) {
        this.listener = listener;
    }

    public Actor getWheel() {
        return wheel;
    }

    public void init() {
        setSize(wheelTex.getRegionWidth(), wheelTex.getRegionHeight());
        float cx = getWidth() / 2, cy = getHeight() / 2;
        Image bg = new Image(wheelTexBg);
        bg.setPosition(cx, cy, Align.center);
        addActor(bg);

        // The items sit at 60% of the radius, item i centred at i slices counterclockwise from
        // the pointer, their quantity text outward.
        wheel.setSize(getWidth(), getHeight());
        wheel.setOrigin(Align.center);
        wheel.addActor(new Image(wheelTex));
        // Example: 4 items give 90-degree slices. Item 0 sits at 90 degrees, right under the
        // pointer, and item 1 at 180 degrees, on the left.
        float slice = 360f / wheelItems.size();
        for (int i = 0; i < wheelItems.size(); i++) {
            WheelItem item = wheelItems.get(i);
            Image icon = new Image(item.getTG());
            Label text = new Label(item.getQtyText(), new Label.LabelStyle(wheelText, fontColor));
            Group slot = new Group();
            slot.setSize(icon.getWidth(), icon.getHeight() + TEXT_SPACE + text.getPrefHeight());
            slot.addActor(icon);
            text.setPosition(slot.getWidth() / 2, icon.getHeight() + TEXT_SPACE, Align.bottom);
            slot.addActor(text);
            slot.setOrigin(Align.center);
            float angle = 90 + i * slice;
            slot.setPosition(cx + cx * 0.6f * MathUtils.cosDeg(angle), cy + cy * 0.6f * MathUtils.sinDeg(angle), Align.center);
            // Rotating by angle - 90 turns the top of the slot, where the text sits, away from the
            // centre.
            slot.setRotation(angle - 90);
            wheel.addActor(slot);
        }
        wheel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap spins the wheel only when start() agrees. The shield and dots above the
                // wheel ignore touches, so taps reach the wheel.
                if (listener.start()) startRollWheel();
            }
        });
        addActor(wheel);

        for (int i = 0; i < DOT_COUNT; i++) {
            Image dot = new Image(wheelDot);
            float angle = i * 360f / DOT_COUNT;
            // 16 dots, 22.5 degrees apart, placed at 94% of the radius near the rim.
            dot.setPosition(cx + cx * 0.94f * MathUtils.cosDeg(angle), cy + cy * 0.94f * MathUtils.sinDeg(angle), Align.center);
            dot.setTouchable(Touchable.disabled);
            dots.add(dot);
            addActor(dot);
        }
        Image shield = new Image(centerShield);
        shield.setPosition(cx, cy, Align.center);
        shield.setTouchable(Touchable.disabled);
        addActor(shield);
        Image arrow = new Image(pointer);
        arrow.setPosition(cx, getHeight(), Align.center);
        addActor(arrow);
    }

    /**
     * Rolls five turns clockwise and stops with the picked item under the pointer.
     */
    public void startRollWheel() {
        if (wheelItems.isEmpty()) {
            listener.error("no wheel items");
            return;
        }
        int total = 0;
        for (WheelItem item : wheelItems) total += item.percent;
        // MathUtils.random(n) includes n, so roll runs from 0 to total - 1. Example: with weights
        // 50, 30, 20 and a roll of 65, subtracting 50 leaves 15, which is below 30, so item 1
        // wins.
        int roll = MathUtils.random(total - 1), pick = 0;
        while (roll >= wheelItems.get(pick).percent) roll -= wheelItems.get(pick++).percent;
        WheelItem reward = wheelItems.get(pick);

        float slice = 360f / wheelItems.size();
        // Java's % keeps the sign, so the rotation lands between -360 and 360, and each roll
        // starts from a small angle instead of piling up turns.
        wheel.setRotation(wheel.getRotation() % 360);
        // Recorded before the action starts, so the first frame of the roll does not tick.
        lastSlice = sliceAt(slice);
        // Negative rotation is clockwise; turning back pick slices moves item pick from 90 + pick
        // * slice to 90, under the pointer. Example: with 4 items and pick 1, the target is -1890,
        // and 180 - 1890 = -1710, which is 90 modulo 360. pow3Out slows the wheel toward the end.
        wheel.addAction(Actions.sequence(
                Actions.rotateTo(-5 * 360 - pick * slice, 5f, Interpolation.pow3Out),
                Actions.run(() -> listener.end(reward))));
    }

    private int sliceAt(float slice) {
        // Offsetting by half a slice makes the index change when a boundary between two items
        // passes the pointer, not when an item's centre does. For example, with a slice of 90, -45
        // gives 0 and -46 gives -1.
        return MathUtils.floor((wheel.getRotation() + slice / 2) / slice);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (wheel.hasActions() && !wheelItems.isEmpty()) {
            int now = sliceAt(360f / wheelItems.size());
            if (now != lastSlice) GameApp.asset().playSound(wheelSound);
            lastSlice = now;
        }
        // The rim dots blink: even and odd dots swap lit and unlit.
        blinkTime += delta;
        if (blinkTime >= 0.4f) {
            blinkTime = 0;
            blink = !blink;
            // With blink true, the even dots show lightDot and the odd ones show wheelDot; the
            // next toggle, 0.4 seconds later, swaps them.
            for (int i = 0; i < dots.size(); i++)
                dots.get(i).setDrawable(new TextureRegionDrawable((i % 2 == 0) == blink ? lightDot : wheelDot));
        }
    }
}
