/*
 * Runs the game's scene2d stage: four full-size layers in a fixed draw and touch order, helpers
 * that place actors in each layer or clear them, and a toast shown on the effect layer. It can
 * also draw the whole stage into reused frame buffers to make a screenshot, optionally blurred in
 * two shader passes and turned gray. The buffers are made once in the constructor and freed in
 * dispose, so the stage owns them for its whole life.
 */
package sdk.extend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Iterator;

import app.wheel.AppDownloadPanel;
import app.wheel.WheelPanel;
import model.Session;
import sdk.utils.AssetLoader;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.ShaderImage;

/**
 * Stage with four fixed layers; children added later draw on top and get touches first, so effects
 * cover popups, which cover static UI, which covers the game root.
 */
public class GameStage extends Stage {
    /**
     * Only read: absPos copies it, so each call returns a new vector and callers may keep it.
     */
    private static final Vector2 temp = new Vector2();
    public AssetLoader asset;
    public BaseScreen curScreen;
    public Session session; //Gaming Session Data
    public AppDownloadPanel otherGames; //Other Games Panel

    /**
     * The region the gray screenshot is drawn from; it is pointed at fbo's texture on every call.
     */
    private final TextureRegion fin = new TextureRegion();

    public StaticUIRoot staticUIRoot;
    public BasicComponent gameRoot;
    public PopupGroup popUpLayer;
    public ChildRemovingComponent effectLayer;
    /**
     * Groups that addComponent stores under an int id and query looks up.
     */
    public IntMap<LogicGroup> uiComponents;

    /**
     * Both are sized once to the stage size at construction and reused by every screenshot.
     */
    private final FrameBuffer fbo, fboh;


    public GameStage(Viewport viewport) {

        // Given only a viewport, Stage makes its own SpriteBatch; the screenshot passes draw with
        // it, and super.dispose frees it.
        super(viewport);

        // The layers take the world size, the same size getWidth and getHeight report, so each one
        // covers the whole stage.
        staticUIRoot = new StaticUIRoot(viewport.getWorldWidth(), viewport.getWorldHeight());
        gameRoot = new BasicComponent(viewport.getWorldWidth(), viewport.getWorldHeight());
        popUpLayer = new PopupGroup(viewport.getWorldWidth(), viewport.getWorldHeight());
        effectLayer = new ChildRemovingComponent(viewport.getWorldWidth(), viewport.getWorldHeight());
        uiComponents = new IntMap<>();
        // getWidth is the world width, so the buffers have one pixel per world unit, not per
        // screen pixel.
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) getWidth(), (int) getHeight(), false);
        fboh = new FrameBuffer(Pixmap.Format.RGBA8888, (int) getWidth(), (int) getHeight(), false);
        // This order sets the draw and touch order; clear() repeats it.
        addActor(gameRoot);
        addActor(staticUIRoot);
        addActor(popUpLayer);
        addActor(effectLayer);
    }

    /**
     * Returns the stage position of the align point on the actor plus an offset. Example: an
     * unscaled actor 100 wide at x 40, align center, x 10 gives local 60, which is stage x 100
     * under an unmoved root.
     */
    public static Vector2 absPos(Actor actor, float x, float y, int align) {
        return actor.localToStageCoordinates(temp.cpy()
                .set(actor.getX(align) + x - actor.getX(), actor.getY(align) + y - actor.getY()));
    }

    public static WheelPanel createWheel() {
        return WheelPanel.getInstance();
    }

    public void addComponent(int id, LogicGroup logicGroup) {
        // put replaces any group already stored under this id.
        uiComponents.put(id, logicGroup);
    }

    public void addGame(Actor actor, float x, float y, int align) {
        gameRoot.addActor(actor, x, y, align);
    }

    public boolean addPopUp(Actor actor, float x, float y, int align) {
        // The popup layer only takes touches while popups are shown; the clear methods turn this
        // off again.
        popUpLayer.setTouchable(Touchable.enabled);
        return popUpLayer.addPopup(actor, x, y, align);
    }

    public void addStaticUI(Actor actor, float x, float y, int align) {
        staticUIRoot.addActor(actor, x, y, align);
    }

    @Override
    public void clear() {
        // super.clear() also detaches the four layers, so they are resized to the current stage
        // size, emptied and added back in the same order.
        super.clear();
        staticUIRoot.setSize(getWidth(), getHeight());
        staticUIRoot.getIndexer().clear();
        staticUIRoot.clear();
        gameRoot.setSize(getWidth(), getHeight());
        gameRoot.getIndexer().clear();
        gameRoot.clear();
        // Popups stop taking touches until the next addPopUp turns them on again.
        popUpLayer.setTouchable(Touchable.disabled);
        popUpLayer.setSize(getWidth(), getHeight());
        popUpLayer.getIndexer().clear();
        popUpLayer.clear();
        clearEffect();
        addActor(gameRoot);
        addActor(staticUIRoot);
        addActor(popUpLayer);
        addActor(effectLayer);
    }

    public void clearEffect() {
        // A disabled layer hits neither itself nor its children, so touches pass through effects
        // to the layers below.
        effectLayer.setTouchable(Touchable.disabled);
        effectLayer.setSize(getWidth(), getHeight());
        effectLayer.getIndexer().clear();
        // Each child is detached through its own remove() before the layer is cleared.
        Iterator<Actor> iterator = effectLayer.getChildren().iterator();
        while (iterator.hasNext()) {
            Actor actor = iterator.next();
            actor.remove();
        }
        effectLayer.clear();
    }

    /**
     * clear popup with delay time
     *
     * @param delay delay time
     */
    public void clearPopup(float delay) {
        // Popups stay shown and touchable until the delay ends. Group.clear() drops pending
        // actions, so clearing the layer first cancels this.
        popUpLayer.addAction(Actions.delay(delay, Actions.run(() -> {
            // Runs once the layer has acted through the delay, and clears every popup shown then,
            // including any added during the wait.
            popUpLayer.clear();
            popUpLayer.setTouchable(Touchable.disabled);
        })));
    }

    /**
     * clear popup without delay time
     */
    public void clearPopupNoDelay() {
        popUpLayer.clear();
        popUpLayer.setTouchable(Touchable.disabled);
    }

    /**
     * Getter method for screen
     *
     * @param name Screen Name
     * @return base screen instance
     */
    public BaseScreen getScreen(String name) {
        return GameApp.getScreen(name);
    }

    /**
     * Query Component by Id
     *
     * @param id ID
     * @return LogicGroup
     */
    public LogicGroup query(int id) {
        // IntMap.get gives null for an id never added.
        return uiComponents.get(id);
    }

    /**
     * Show other apps panel
     */
    public void showOtherGames(LogicGroup root) {
        // Only one panel is kept; it is detached from its old parent before it goes into the new
        // root.
        if (otherGames != null) {
            otherGames.remove();
        } else otherGames = new AppDownloadPanel(true);
        // Scale and y are set again on every call, so the panel looks the same in whichever root
        // it joins.
        otherGames.setScale(0.51f);
        otherGames.setY(-200f);
        root.addActor(otherGames);
    }

    /**
     * Show Toast Message for 2 seconds
     *
     * @param message message
     */
    public void showToast(String message) {
        AlignGroup pop = GameApp.asset()
                .alignGroup(676f, 180f);
        GameApp.asset().img()
                .nPatch("com_board_vic", 50, 50, 50, 50)
                .size(676f, 180f)
                .group(pop, 0f, 0f, Align.center)
                .build();
        Label lbl = GameApp.asset().lbl().fontScale(1f).fontColor("#A95819").textAlign(Align.center).textWrap(true).text(message).group(pop).build();
        // Example: 676 * 0.9 is 608.4, which leaves about 34 on each side of the wrapped text.
        lbl.setWidth(pop.getWidth() * 0.9f);
        lbl.setPosition(pop.getX(Align.center), pop.getY(Align.center), Align.center);
        // Starts off-screen above the top edge; the actions below slide it in and out.
        effectLayer.addActor(pop, 0f, -180f, Align.top | Align.center);
        // Example: on a stage 1280 high it moves to y 1080, waits 2 s, leaves at y 1280 and is
        // removed, about 2.4 s in all.
        pop.addAction(
                Actions.sequence(
                        Actions.moveTo(pop.getX(), getHeight() - 200, 0.2f, Interpolation.swingOut),
                        Actions.delay(2f),
                        Actions.moveTo(pop.getX(), getHeight(), 0.2f, Interpolation.swingIn),
                        Actions.removeActor()
                )
        );
    }

    /**
     * Draws the whole stage into fbo, so the returned image shows the fbo texture and a later call
     * overwrites what earlier results show.
     */
    public Image takeScreenShot(boolean blur, boolean gray) {
        // Everything drawn until fbo.end goes into the buffer instead of the screen.
        fbo.begin();
        // Clearing to alpha 0 leaves transparent any part that no actor covers.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
        // act() runs here too, so actors advance one step on every screenshot.
        act();
        draw();
        fbo.end();
        Batch batch = getBatch();
        // setRegion resets fin to the whole texture with unflipped coordinates on every call, so
        // the single flip it gets below never adds up across screenshots.
        fin.setRegion(fbo.getColorBufferTexture());
        Image result = new Image(fbo.getColorBufferTexture());
        // The centre origin makes the flip turn the image in place; around the default bottom-left
        // origin it would land below its position.
        result.setOrigin(Align.center);
        // FrameBuffer textures are upside down compared with the screen; scaleY -1 turns the image
        // back.
        result.setScaleY(-1);
        // Blur is two passes: horizontal into fboh, then vertical back into fbo, each with the
        // size along its own direction.
        if (blur) {
            // The same program runs both passes; only its uniforms change between them.
            ShaderProgram shaderProgram = GameApp.asset().getShaderProgram("blur");
            getBatch().setShader(shaderProgram);
            fboh.begin();
            // One batch.begin serves both passes; begin binds the shader, and the uniform calls
            // after it need the shader bound.
            batch.begin();
            shaderProgram.setUniformf("dir", 1f, 0f);
            shaderProgram.setUniformf("radius", 2.5f);
            shaderProgram.setUniformf("resolution", getWidth());
            result.draw(getBatch(), 1f);
            // Flushing before each end sends the queued sprite into the buffer being closed; left
            // queued, it would be drawn into the next target instead.
            batch.flush();
            fboh.end();
            // The second pass reads the horizontal result.
            result.setDrawable(new TextureRegionDrawable(fboh.getColorBufferTexture()));
            // The batch stays begun while the target changes to fbo.
            fbo.begin();
            shaderProgram.setUniformf("dir", 0f, 1f);
            shaderProgram.setUniformf("radius", 2.5f);
            shaderProgram.setUniformf("resolution", getHeight());
            result.draw(getBatch(), 1f);
            batch.flush();
            batch.end();
            fbo.end();
            // The result shows the vertical pass, back in fbo.
            result.setDrawable(new TextureRegionDrawable(fbo.getColorBufferTexture()));
            fin.setTexture(fbo.getColorBufferTexture());
            // Whether here or in the gray branch, fin is flipped exactly once per call.
            fin.flip(false, true);
            // Set back to the default shader so that later stage draws are not blurred.
            getBatch().setShader(null);
        }
        if (gray) {
            if (!blur) fin.flip(false, true);
            // Replaces result, so the scaleY flip above does not apply here; fin's flip covers it.
            result = ShaderImage.Builder.newBuilder()
                    .setActive(true)
                    .setRegion(fin)
                    .setShader(GameApp.asset().getShaderProgram("grayscale"))
                    .setUniform(shaderProgram -> shaderProgram.setUniformf("u_grayness", 1f))
                    .build();
            batch.setShader(null);
        }
        return result;
    }

    @Override
    public void dispose() {
        // super.dispose also frees the batch the stage made for itself; the two buffers are freed
        // after it.
        super.dispose();
        fbo.dispose();
        fboh.dispose();
    }

    /**
     * Like the other absPos, with no offset.
     */
    public static Vector2 absPos(Actor actor, int align) {
        // Example: align bottom left gives local 0, so the result is the actor's own origin in
        // stage coordinates.
        return actor.localToStageCoordinates(temp.cpy()
                .set(actor.getX(align) - actor.getX(), actor.getY(align) - actor.getY()));
    }
}
