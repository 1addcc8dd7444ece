/*
 * Builds a vertically scrolling map of 340 level buttons and keeps their locked, unlocked and star
 * states in step with session.level. init creates an empty one-column ProgressGrid inside a
 * ScrollPane, and repeated "roll" events fill it 36 levels at a time. Each row group takes up to
 * 12 levels, positioned from the rowXPositions and rowYPositions tables over a background image.
 * The levelsAdded counter links successive "roll" calls, and "unlock" and "change_star" find a
 * level's widget by recomputing its row id the way "roll" assigned it. enterStage shows the star
 * total and scrolls toward the current level, while "level_select", "play" and "back" hand off to
 * a popup or another screen.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import model.Session;

import sdk.extend.ScreenContext;
import sdk.extend.GameStage;
import sdk.utils.component.ProgressGrid;
import sdk.utils.component.ItemGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.view.PressableButton;
import sdk.utils.AssetLoader;

public class LevelSelectScreen extends BasePopup {

    /* ================= UI ================= */

    ScrollPane levelScroll;
    /**
     * One-column grid whose children are the row groups; init also indexes it as child 1 of the
     * screen group.
     */
    ProgressGrid levelGrid;
    /**
     * The row being filled by "roll"; it is reset to null at the start of each roll, so every
     * batch opens a fresh row for its first level.
     */
    ItemGroup currentRow;
    PressableButton starButton;

    /* ================= STATE ================= */

    int bgIndex;
    /**
     * Target count; once levelsAdded reaches it, "roll" stops and returns "done".
     */
    int totalLevels = 340;
    /**
     * Number of buttons built so far; each "roll" continues numbering from here, so the first call
     * creates levels 1-36 and the second creates 37-72.
     */
    int levelsAdded = 0;
    int columnsPerRow = 12;

    /* ================= LEVEL POSITIONS ================= */

    int[] rowXPositions = {
            72, 420, 281, -14,
            181, 450, 281, -14,
            181, 420, 281, -14
    };

    /**
     * Per-column offsets within a row, indexed by column minus one and paired with rowXPositions
     * by the same index; addLevelButton adds 117 to y, the same height at which the row background
     * is placed, e.g. column 1 lands at (72, 105).
     */
    int[] rowYPositions = {
            -12, -12, 157, 244,
            315, 349, 482, 572,
            653, 668, 815, 834
    };

    public LevelSelectScreen(GameStage ctx, AssetLoader resources,
                             Session data) {
        super(ctx, resources, data);
    }

    /* ================= LEVEL BUTTON ================= */

    private void addLevelButton(int levelId, int col) {

        // Each level is a 102x146 group whose id is the level number; indexing it under levelId
        // lets a later query(levelId) on the row find it.
        ItemGroup levelItem = services.dtoGroup(102, 146);
        levelItem.id = levelId;

        // col is 1-based; e.g. col 5 reads index 4, giving x=181 and y=117+315=432.
        int index = col - 1;
        int x = rowXPositions[index];
        int y = 117 + rowYPositions[index];

        currentRow.addActor(levelItem, x, y, Align.bottomLeft);
        currentRow.index(levelId, levelItem);

        // The children are created at fixed indexes: 1 frame, 2 lock frame, 3 number label, 4-6
        // star slots; "unlock" and "change_star" address them by these indexes.
        Image ownedFrame =
                services.img()
                        .region("lv_frame")
                        .group(levelItem, 0, 0, Align.bottomLeft)
                        .idx(1)
                        .build();

        Image lockFrame =
                services.img()
                        .region("lv_frame_lock")
                        .group(levelItem, 0, 0, Align.bottomLeft)
                        .idx(2)
                        .build();

        Label levelNumber =
                services.lbl()
                        .font("primary_font")
                        .fontScale(1.2f)
                        .locale(false)
                        .text("" + levelId)
                        .visible(true)
                        .group(levelItem, 0, -10, Align.center)
                        .idx(3)
                        .build();

        // Star slot offsets from the top-left are x 0, 29 and 66 and y 20, 0 and 20; the slots
        // start hidden.
        int[] starX = {0, 29, 66};
        int[] starY = {20, 0, 20};

        for (int i = 0; i < 3; i++) {
            services.img()
                    .region("lv_star" + (i + 1))
                    .group(levelItem, starX[i], starY[i], Align.topLeft)
                    .visible(false)
                    .idx(4 + i)
                    .build();
        }

        // Only levels up to session.level.curLevel get the reached look and a click handler; later
        // levels are left as built, without a click, until "unlock" arrives.
        if (levelId <= session.level.curLevel) {

            ownedFrame.setVisible(true);
            lockFrame.setVisible(false);
            levelNumber.setVisible(true);

            // A reached level shows all three slots, and slots beyond the earned count switch to
            // "lv_star_off", e.g. 2 stars leaves slots 1-2 as built and sets slot 3 to off.
            int star = session.level.getStar(levelId);

            for (int i = 0; i < star; i++) {
                levelItem.query(4 + i).setVisible(true);
            }

            for (int i = 0; i < 3; i++) {
                if (i + 1 <= star) {
                    levelItem.query(4 + i).setVisible(true);
                } else {
                    levelItem.query(4 + i).setVisible(true);
                    ((Image) levelItem.query(4 + i))
                            .setDrawable(services.tgDrawable("lv_star_off"));
                }
            }

            // The click carries levelId as its id, which "level_select" forwards to the popup at
            // context.query(3).
            levelItem.addClick(this, "level_select", levelId, null);
        }
    }

    /* ================= STAR DISPLAY ================= */

    private void setLevelStarImage(int levelId, int stars) {
        // The drawable name is built from the star count, e.g. 2 gives "lv_2_star"; the lookup
        // starts from root's child 1, the id under which init indexed the level grid.
        LogicGroup row = (LogicGroup) root.query(1);
        LogicGroup levelItem = (LogicGroup) row.query(levelId);
        Image starImg = (Image) levelItem.query(3);
        starImg.setDrawable(services.tgDrawable("lv_" + stars + "_star"));
    }

    /* ================= STAGE ENTER ================= */

    @Override
    public void enterStage(Group stage) {
        // A null stage means there is nothing to refresh, so it returns before touching starButton
        // or levelScroll.
        if (stage == null) return;

        // Sums the stars of levels 1 to curLevel, e.g. curLevel 3 adds getStar(1), getStar(2) and
        // getStar(3).
        int sumStars = 0;
        for (int i = 0; i < session.level.curLevel; i++) {
            sumStars += session.level.getStar(i + 1);
        }

        starButton.setText("" + sumStars);

        // Offsets curLevel by 7 and divides by totalLevels, e.g. curLevel 47 gives 40/340 ≈ 0.118;
        // values for curLevel below 7 are negative and are clamped to 0.
        float scrollY =
                (float) (session.level.curLevel - 7) / totalLevels;

        scrollY = Math.max(scrollY, 0);
        levelScroll.setScrollPercentY(scrollY);
    }

    /* ================= EVENTS ================= */

    @Override
    public String handleEvent(Actor source, String name,
                              int commandId, Object commandObj) {

        // Sends "show" with the clicked level number to the popup at context.query(3).
        if (name.equals("level_select")) {
            services.PlaySound("common_button");
            context.query(3)
                    .handleEvent(null, "show", commandId, null);
            return "ok";
        }

        // Resets the scroll to the middle, the same position "roll" sets after the last batch,
        // then switches to the play screen at curLevel.
        if ("play".equals(name)) {
            services.PlaySound("common_button");
            levelScroll.setScrollPercentY(0.5f);
            levelScroll.updateVisualScroll();

            context.curScreen.changeScreen(
                    ScreenContext.inst("play", "",
                            session.level.curLevel, 0, true),
                    "play"
            );
            return "ok";
        }

        if (name.equals("set_star")) {
            // commandObj has to be an Integer star count, since it is cast and unboxed; the
            // handler then falls through and returns "".
            setLevelStarImage(commandId, (Integer) commandObj);
        }

        // Like "play", this recenters the scroll before switching to the welcome screen.
        if (name.equals("back")) {
            services.PlaySound("common_button");
            levelScroll.setScrollPercentY(0.5f);
            levelScroll.updateVisualScroll();

            context.curScreen.changeScreen(
                    ScreenContext.inst("level", "", 0, 0, null),
                    "welcome"
            );
            return "ok";
        }

        // Each call adds the next 36 levels as 3 rows of 12 and returns "ok", except when the
        // 340th level is built, which returns "done"; since 340 = 9×36 + 16, the tenth call builds
        // only 16 levels.
        if (name.equals("roll")) {

            int column = 1;
            int startCount = levelsAdded;
            currentRow = null;

            for (int i = 0; i < 36; i++) {

                int levelId = i + startCount + 1;

                if (currentRow == null || column > columnsPerRow) {

                    currentRow = services.dtoGroup(context.getWidth(),
                            context.getHeight());
                    // The row id is the 1-based row number, and the integer division happens
                    // before floor: level 12 gives 11/12+1 = 1 and level 13 gives 12/12+1 = 2;
                    // "unlock" and "change_star" repeat this formula to find the row.
                    currentRow.id =
                            (int) Math.floor((levelId - 1)
                                    / columnsPerRow + 1);

                    levelGrid.addGrid(currentRow);

                    // Only the first row built after init uses "bg_map1"; bgIndex then stays 1, so
                    // every later row, in this roll and later ones, uses "bg_map2".
                    String bgTex =
                            (bgIndex == 0) ? "bg_map1" : "bg_map2";
                    if (bgIndex == 0) bgIndex = 1;

                    Image bg =
                            services.img()
                                    .region(bgTex)
                                    .group(currentRow, 0, 117,
                                            Align.bottomLeft)
                                    .build();

                    // The row takes the background's size and is flipped vertically about its
                    // center; levelScroll is flipped the same way in init.
                    currentRow.setSize(bg.getWidth(),
                            bg.getHeight());
                    currentRow.setScaleY(-1);
                    currentRow.setOrigin(Align.center);

                    // column wraps back to 1 only when a new row is opened because the previous
                    // row filled its 12 slots.
                    if (column > columnsPerRow) column = 1;
                }

                addLevelButton(levelId, column++);
                levelsAdded++;

                // Starts in the middle, as "play" and "back" leave it. layout() applies the grid's
                // final size after the last row has been added.
                if (levelsAdded == totalLevels) {
                    levelScroll.setScrollPercentY(
                            0.5f);
                    levelScroll.layout();
                    return "done";
                }
            }

            return "ok";
        }

        if (name.equals("unlock")) {

            // Finds the level through its row id and returns "invalid_level" if either lookup
            // fails, e.g. for a level "roll" has not built yet.
            int lvId = commandId;
            int row =
                    (int) Math.floor((lvId - 1)
                            / columnsPerRow + 1);

            LogicGroup levelRow =
                    (LogicGroup) levelGrid.query(row);
            if (levelRow == null) return "invalid_level";

            LogicGroup levelItem =
                    (LogicGroup) levelRow.query(lvId);
            if (levelItem == null) return "invalid_level";

            // Makes the level clickable and gives it the reached look with all three slots showing
            // "lv_star_off", matching what addLevelButton builds for a reached level with zero
            // stars.
            levelItem.addClick(this,
                    "level_select", lvId, null);

            levelItem.query(1).setVisible(true);
            levelItem.query(2).setVisible(false);
            levelItem.query(3).setVisible(true);

            for (int i = 0; i < 3; i++) {
                int idx = 4 + i;
                levelItem.query(idx).setVisible(true);
                ((Image) levelItem.query(idx))
                        .setDrawable(
                                services.tgDrawable("lv_star_off"));
            }

            return "ok";
        }

        if (name.equals("change_star")) {

            // Only upgrades: if newStars does not exceed the stored count, the widget is left
            // alone, so session.level must still hold the old count when this event arrives.
            int currentStars =
                    session.level.getStar(commandId);
            int newStars =
                    (Integer) commandObj;

            if (newStars <= currentStars) return "ok";

            int row =
                    (int) Math.floor((commandId - 1)
                            / columnsPerRow + 1);

            LogicGroup levelRow =
                    (LogicGroup) levelGrid.query(row);
            if (levelRow == null)
                return "invalid_level";

            LogicGroup levelItem =
                    (LogicGroup) levelRow.query(commandId);
            if (levelItem == null)
                return "invalid_level";

            for (int i = 0; i < newStars; i++) {
                levelItem.query(4 + i)
                        .setVisible(true);
            }

            // Earned slots get their numbered star image, e.g. newStars 2 sets slots 4 and 5 to
            // "lv_star1" and "lv_star2"; the remaining slots keep their current image.
            for (int i = 0; i < 3; i++) {
                if (i + 1 <= newStars) {
                    int idx = 4 + i;
                    levelItem.query(idx).setVisible(true);
                    ((Image) levelItem.query(idx))
                            .setDrawable(
                                    services.tgDrawable(
                                            "lv_star" +
                                                    (i + 1)));
                } else {
                    levelItem.query(4 + i)
                            .setVisible(true);
                }
            }

            return "ok";
        }

        // Only reloads the bundle; no text on this screen is relabeled here.
        if (name.equals("locale_change")) {
            String key = session.setting.getI18nKey();
            bundle = services.getI18NBundle(key);
        }

        return "";
    }

    /* ================= INIT ================= */

    @Override
    public void init(LogicGroup ctx) {
        super.init(ctx);

        // The screen group fills the whole stage.
        ctx.setSize(this.context.getWidth(),
                this.context.getHeight());
        ctx.setTransform(false);

        // Single column with -1 padding, plus 100 units of top padding added below.
        levelGrid = services.dtoGrid()
                .col(1)
                .pad(-1)
                .build();

        levelGrid.padTop(100);

        AlignGroup levelScrollGroup =
                services.alignGroup(this.context.getWidth(),
                        this.context.getHeight());

        levelScroll =
                services.sp()
                        .table(levelGrid)
                        .disableScroll(true, false)
                        .size(levelScrollGroup.getWidth(),
                                levelScrollGroup.getHeight())
                        .group(levelScrollGroup, 0, 0,
                                Align.center)
                        .build();

        // Flipped vertically about its center, like each row group built by "roll".
        levelScroll.setScaleY(-1);
        levelScroll.setOrigin(Align.center);

        ctx.addActor(levelScrollGroup, 0,
                0, Align.bottom | Align.center);

        // Indexes levelGrid under id 1, which setLevelStarImage reads back through root.query(1).
        ctx.index(1, levelGrid);

        services.img()
                .region("level_top_overlay")
                .touchable(false)
                .group(ctx, 0, 0, Align.top | Align.center)
                .build();

        services.jkBtn()
                .bg("back_btn")
                .click(this, "back", 0, 0)
                .origin(Align.center)
                .group(root, 40,
                        40,
                        Align.topLeft)
                .build();

        // Non-touchable display of the star total, filled in by enterStage.
        starButton = (PressableButton)
                services.jkBtn()
                        .bg("star_frm")
                        .lbl(services.lbl()
                                .text("0")
                                .locale(false)
                                .build())
                        .lblPos(10, 3, Align.center)
                        .touchable(false)
                        .group(root, 17,
                                22,
                                Align.topRight)
                        .idx(1)
                        .build();

        // Resets so the first row built by "roll" uses "bg_map1".
        bgIndex = 0;
    }
}
