/*
 * Runs one level of a bubble-shooting game as a shared singleton. init builds the board, physics
 * world, launcher, game state and level logic, links them to each other, and adds a full-screen
 * touch layer for aiming. startLevel resets these parts and loads the level through a
 * LevelUnlockAction. update then advances every part each frame until the game state reports game
 * over. At that point it either schedules a second-life prompt or calls endGame, which evaluates
 * the result and hands it to the level action; onLevelEnd plays the win or loss sequence, awards
 * stars and moves GameState.currentLevel on. init must run before startLevel and update, because
 * both use the fields it creates.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.actions.GameAction;
import app.actions.LevelUnlockAction;
import app.effect.BubbleSpawner;
import app.events.LevelEndListener;
import app.events.GameEventHandler;
import app.layout.GameConfig;
import app.render.GameState;
import app.render.PhysicsWorld;
import app.wheel.PlayFieldView;
import board.TileBoard;
import game.shooter.GameEvent;
import game.shooter.ShooterStage;

import model.composite.Level;
import model.effects.EffectManager;

import sdk.extend.GameApp;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.LogicGroup;

@SuppressWarnings("Duplicates")
public class PlayController implements GameEventHandler, LevelEndListener {

    /**
     * Created eagerly when the class loads, so the constructor only builds the play-field view.
     * Every other subsystem field stays null until init runs.
     */
    private static PlayController instance = new PlayController();
    private PhysicsWorld physics;
    private Image blocker;
    private ShooterStage launcher;
    private GameState state;
    private LevelLogic shotHandler;
    /**
     * Public view that holds the touch layer and switch button; init clears it and attaches it to
     * the screen's UI group each time.
     */
    public PlayFieldView stage;
    private BubbleSpawner ticker;
    private GameAction gameCallback;
    private TileBoard grid;

    private Image switchButton;

    /**
     * Seconds of unfinished play, accumulated in update and set back to 0 by startLevel. It is
     * sent with the completed and failed tracking events.
     */
    float elapsedTime = 0;

    public PlayController() {
        stage = new PlayFieldView(GameApp.getWorldWidth(), GameApp.getWorldHeight());
    }


    /**
     * Blocks touch on the play field and shows two hint boards in turn, then gives input back. The
     * first waits 1.0s, slides to the vertical centre in 0.3s, holds 0.8s and shrinks away in
     * 0.3s, so it is removed at 2.4s. That is exactly when the second board starts moving.
     */
    private void showTutorial() {
        stage.setTouchable(Touchable.disabled);

        AlignGroup tutorialFrame = GameApp.asset().alignGroup(480,190);
        tutorialFrame.setTouchable(Touchable.disabled);
        tutorialFrame.setOrigin(Align.center);
        GameApp.asset().img().nPatch("com_board_vic",50,50,50,50)
                .size(480,190)
                .group(tutorialFrame,0,0, Align.center).build();
        Label label = GameApp.asset().lbl()
                .fontScale(1.0f)
                .fontColor("#A95819")
                .textAlign(Align.center)
                .textWrap(true)
                .text(GameApp.asset().getI18NBundle(GameApp.session().setting.getI18nKey()).get("pop_all_bubbles"))
                .group(tutorialFrame).build();
        label.setWidth(430);
        label.setPosition(tutorialFrame.getX(Align.center),tutorialFrame.getY(Align.center),Align.center);

        GameApp.renderer().effectLayer.addActor(tutorialFrame,0,-190,Align.top | Align.center);

        // Only Y changes; worldHeight/2 - 95 centres the 190-high board, for example Y 545 for a
        // 1280-high world.
        tutorialFrame.addAction(Actions.sequence(Actions.delay(1.0f),
                Actions.moveTo(tutorialFrame.getX(),GameApp.getWorldHeight()/2-tutorialFrame.getHeight()/2,0.3f, Interpolation.swingOut),
                Actions.delay(0.8f),
                Actions.scaleTo(0,0,0.3f,Interpolation.swingIn),
                Actions.removeActor()
                ));



        AlignGroup tutorialFrame2 = GameApp.asset().alignGroup(480,190);
        tutorialFrame2.setTouchable(Touchable.disabled);
        tutorialFrame2.setOrigin(Align.center);
        GameApp.asset().img().nPatch("com_board_vic",50,50,50,50)
                .size(480,190)
                .group(tutorialFrame2,0,0, Align.center).build();
        Label label2 = GameApp.asset().lbl()
                .fontScale(1.0f)
                .fontColor("#A95819")
                .textAlign(Align.center)
                .textWrap(true)
                .text(GameApp.asset().getI18NBundle(GameApp.session().setting.getI18nKey()).get("tap_pop_bubbles"))
                .group(tutorialFrame2).build();
        label2.setWidth(430);
        label2.setPosition(tutorialFrame2.getX(Align.center),tutorialFrame2.getY(Align.center),Align.center);

        GameApp.renderer().effectLayer.addActor(tutorialFrame2,0,-190,Align.top | Align.center);
        // Indexed so the first tap can remove this hint
        GameApp.renderer().effectLayer.index(99,tutorialFrame2);
        // Target Y is 75% of world height minus half the board, for example 960 - 95 = 865 for a
        // 1280-high world. The board has no removal step, so it stays until touchUp removes index
        // 99.
        tutorialFrame2.addAction(Actions.sequence(Actions.delay(2.4f),
                Actions.moveTo(tutorialFrame2.getX(),GameApp.getWorldHeight()*0.75f-tutorialFrame2.getHeight()/2,0.3f, Interpolation.swingOut),
                Actions.run(() -> {
                    // Runs at 2.7s (2.4 delay plus 0.3 move), the only point where the tutorial
                    // restores touch.
                    stage.setTouchable(Touchable.enabled);
                })
        ));
    }

    /**
     * Reports a win twice: once through the platform with the elapsed play time, and once as an
     * asynchronous GET to the tracking URL. The response body is only logged. The failed and start
     * senders follow the same pattern with a different event name and time value.
     */
    private void sendLevelCompleted() {
        GameApp.platform().TrackLevelInfo("nlevel_completed",GameState.currentLevel,elapsedTime);
        String language = GameApp.platform().GetDefaultLanguage();
        // For level 7 this yields
        // "event?eventname=nlevel_completed_7&language=<lang>&userid=<id>", with the level number
        // joined directly onto the event name.
        String param = "event?eventname=nlevel_completed_"+String.format("%s&language=%s&userid=%s",GameState.currentLevel,language,GameApp.session().profile.id);
        String baseurl = GameConfig.getTrackUrl() + param;
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(baseurl);
        httpRequest.setHeader("Content-Type","application/json");
        httpRequest.setHeader("Accept","application/json");
        httpRequest.setHeader("User-Agent","Mozilla/5.0");
        // The timeout is in milliseconds, so the request is abandoned after 5 seconds.
        httpRequest.setTimeOut(5000);
        // libGDX sends this off the render thread, so the game does not wait for the reply.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Gdx.app.log("httpResponse", httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * Same request shape as the completed event, but named nlevel_failed_ and carrying the elapsed
     * play time.
     */
    private void sendLevelFailed() {
        GameApp.platform().TrackLevelInfo("nlevel_failed",GameState.currentLevel,elapsedTime);
        String language = GameApp.platform().GetDefaultLanguage();
        String param = "event?eventname=nlevel_failed_"+String.format("%s&language=%s&userid=%s",GameState.currentLevel,language,GameApp.session().profile.id);
        String baseurl = GameConfig.getTrackUrl() + param;
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(baseurl);
        httpRequest.setHeader("Content-Type","application/json");
        httpRequest.setHeader("Accept","application/json");
        httpRequest.setHeader("User-Agent","Mozilla/5.0");
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Gdx.app.log("httpResponse", httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * Sent at the end of startLevel with a time of 0, because elapsedTime has just been reset.
     */
    private void sendLevelStart() {
        GameApp.platform().TrackLevelInfo("nlevel_start",GameState.currentLevel,0f);
        String language = GameApp.platform().GetDefaultLanguage();
        String param = "event?eventname=nlevel_start_"+String.format("%s&language=%s&userid=%s",GameState.currentLevel,language,GameApp.session().profile.id);
        String baseurl = GameConfig.getTrackUrl() + param;
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(baseurl);
        httpRequest.setHeader("Content-Type","application/json");
        httpRequest.setHeader("Accept","application/json");
        httpRequest.setHeader("User-Agent","Mozilla/5.0");
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Gdx.app.log("httpResponse", httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * reset runs first and sets gameCallback to null, so the callback is stored again before
     * anything can reach endGame. apply loads the level into the level logic.
     */
    private void begin(GameAction callback) {
        reset();

        gameCallback = callback;
        callback.apply(shotHandler);

        // A level that loads with no tiles is scored and ended at once, without filling the
        // launcher queue.
        if (grid.getTiles().size() <= 0) {
            state.evaluate();
            endGame();
        } else {
            // Gives the launcher its first balls from the loaded board, then lets state listeners
            // refresh.
            launcher.fillQueue(grid, state);

            state.notifyChanged();
        }
    }

    /**
     * Adds two transparent images to the play field: a full-screen touch catcher for aiming and
     * firing, and a 150x150 switch area near the launcher. It must run after the launcher exists,
     * because both use its launch position.
     */
    private void setupListeners() {

        blocker = GameApp.asset().img().solid("#000000", 0)
                .size(GameApp.getWorldWidth(), GameApp.getWorldHeight())
                .group(stage,0,0,Align.center).build();

        blocker.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Touches are ignored while the launcher is not ready or the physics world is
                // still simulating a shot.
                if (launcher.isReady() && !physics.isSimulating()) {

                    // The angle is measured from a pivot 90 + ballSize above the launch position.
                    // Vector2.angle gives degrees counter-clockwise from +x, so a touch straight
                    // above the pivot gives 90, level to the right gives 0 and below the pivot
                    // gives more than 180.
                    float ax = x - launcher.getLaunchPos().x;
                    float ay = y - (launcher.getLaunchPos().y + 90 + GameConfig.ballSize);
                    Vector2 v = new Vector2(ax, ay);
                    float ag = v.angle();

                    // Aiming is only allowed between 20 and 160 degrees
                    if (ag < 20 || ag > 160) {
                        // Returning false means scene2d sends no drag or release for this touch. A
                        // gesture that starts out of range is ignored entirely, and it does not
                        // clear the tutorial hint either.
                        return false;
                    }

                    launcher.setShowTrajectory(true);

                    launcher.updateAim();
                    // ClickListener tracks the press, so the later drag and release of this
                    // pointer reach this listener.
                    return super.touchDown(event, x, y, pointer, button);
                } else {
                    return false;
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Uses the same readiness check and pivot as touchDown.
                if (launcher.isReady() && !physics.isSimulating()) {
                    float ax = x - launcher.getLaunchPos().x;
                    float ay = y - (launcher.getLaunchPos().y + 90 + GameConfig.ballSize);
                    Vector2 v = new Vector2(ax, ay);
                    float ag = v.angle();


                    // Dragging out of range hides the trajectory but keeps the gesture alive, so
                    // moving back into range shows it again.
                    if (ag < 20 || ag > 160) {
                        launcher.setShowTrajectory(false);
                        return;
                    }

                    launcher.setShowTrajectory(true);
                    launcher.updateAim();
                    super.touchDragged(event, x, y, pointer);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The base handler runs first, so the press state is cleared even when the shot is
                // rejected below.
                super.touchUp(event, x, y, pointer, button);

                // On level 1 or lower, the first release removes the hint that showTutorial
                // registered at index 99.
                if(GameState.currentLevel <= 1 && GameApp.renderer().effectLayer.query(99) != null){
                    GameApp.renderer().effectLayer.query(99).remove();
                }

                // The trajectory is hidden on every accepted release. The shot fires only if the
                // release point is also within 20 to 160 degrees, so releasing out of range
                // cancels the shot.
                if (launcher.isReady() && !physics.isSimulating()) {
                    launcher.updateAim();
                    launcher.setShowTrajectory(false);
                    float ax = x - launcher.getLaunchPos().x;
                    float ay = y - (launcher.getLaunchPos().y  + 90 + GameConfig.ballSize);
                    Vector2 v = new Vector2(ax, ay);
                    float ag = v.angle();

                    if (ag < 20 || ag > 160) {
                        return;
                    }

                    launcher.fire();
                }
            }
        });

        // Left edge at launchX - 65 and bottom at launchY + 10. For a launch point at (360,150) it
        // covers x 295 to 445 and y 160 to 310.
        switchButton = GameApp.asset().img().solid("#000000",0).size(150, 150)
                .group(stage, launcher.getLaunchPos().x - 65, launcher.getLaunchPos().y + 85 - 75, Align.bottomLeft)
                .build();
        switchButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A switch is refused while a ball is still in flight.
                if (launcher.isInFlight())
                    return;
                launcher.advanceQueue();
                GameApp.asset().playSound("bubble_switch");
                // Disables itself and re-enables after 0.4s, so fast taps cannot cycle the queue
                // repeatedly.
                switchButton.setTouchable(Touchable.disabled);
                switchButton.addAction(Actions.delay(0.4f,Actions.run(() -> switchButton.setTouchable(Touchable.enabled))));
            }
        });
    }

    public static PlayController getInstance() {
        return instance;
    }

    /**
     * Clears board, physics, launcher, state and effects for a fresh level. It also drops the
     * level callback, which begin sets again right after.
     */
    private void reset() {
        grid.reset();
        physics.reset();
        launcher.reset();
        state.reset();
        ticker.clear();
        gameCallback = null;
    }

    /**
     * Pops a yellow label up at the centre of the effect layer. It scales in over 0.4s, holds
     * 0.8s, fades 0.5s and is removed after 1.7s.
     */
    public void showMessage(String text) {
        Group group = new Group();
        Label label = GameApp.asset().lbl()
                .textAlign(Align.center)
                .fontScale(1.5f)
                .fontColor("#FFFF00")
                .text(text)
                .group(group)
                .build();
        label.setPosition(group.getX(Align.center),group.getY(Align.center),Align.center);
        GameApp.renderer().effectLayer.addActor(group,0,0,Align.center);
        group.setScale(0);
        group.addAction(Actions.sequence(
                Actions.scaleTo(1f,1f,0.4f, Interpolation.fastSlow),
                Actions.delay(0.8f),
                Actions.fadeOut(0.5f),
                Actions.removeActor()));

    }

    /**
     * Same pop-up timing as showMessage, with a sound and fixed text.
     */
    public void showMovesWarning() {
        GameApp.asset().playSound("play_10move");
        Group group = new Group();
        Label label = GameApp.asset().lbl()
                .textAlign(Align.center)
                .fontScale(1.3f)
                .fontColor("#FFFF00")
                .text("10 moves left")
                .group(group)
                .build();
        label.setPosition(group.getX(Align.center),group.getY(Align.center),Align.center);
        GameApp.renderer().effectLayer.addActor(group,0,0,Align.center);
        group.setScale(0);
        group.addAction(Actions.sequence(
                Actions.scaleTo(1f,1f,0.4f, Interpolation.fastSlow),
                Actions.delay(0.8f),
                Actions.fadeOut(0.5f),
                Actions.removeActor()));

    }

    /**
     * Per-frame driver. While the level is unfinished it advances time, the level callback, the
     * launcher cooldown, the board, physics, the level logic and the state, in that order, and
     * then checks for game over.
     */
    public void update(float dt) {
        if (!state.isFinished()) {
            elapsedTime += dt;
            // Relies on begin having set gameCallback, so startLevel must have run before the
            // first unfinished frame.
            gameCallback.onTick(dt, shotHandler.getResolver());

            launcher.updateCooldown(dt);
            grid.advance(dt);
            physics.update(dt);
            shotHandler.update(dt);
            state.tick(dt);

            if (state.checkGameOver(physics)) {
                // Marks the state finished at once, so later frames skip this block and the end
                // handling runs a single time.
                state.finish();
                if(!state.isVictory()){
                    if(grid.getTiles().size() > 0){
                        // Few moves short: offer a second life instead of ending the game
                        if(state.getResult().getRemainingMoves() < 3){
                            stage.addAction(Actions.delay(0.5f,Actions.run(() -> {
                                EffectManager.handleEffect("402," + GameState.currentLevel + ",0,1");
                                Gdx.app.log("PlayController","secondLifeDialog");
                            })));
                        }
                        else{
                            endGame();
                        }
                    }
                    else{
                        // A loss with no tiles left ends the game straight away, with no
                        // second-life offer.
                        endGame();
                    }
                }
                else{
                    endGame();
                }
            }
        }
        // Runs even after the level is finished, so spawned effects keep animating during the end
        // sequence.
        ticker.update(dt);
        ticker.render();
    }

    /**
     * The ids given to applyPowerup are 1 for bomb, 2 for colour, 3 for line and 4 for fire balls.
     */
    public String useBombBall() {
        // Always returns "ok", whatever applyPowerup does with the launcher.
        state.applyPowerup(1, launcher);

        return "ok";
    }

    public String useLineBall() {
        state.applyPowerup(3, launcher);

        return "ok";
    }

    public void useFireBall() {
        state.applyPowerup(4, launcher);
    }

    public void useColorBall() {
        state.applyPowerup(2, launcher);
    }

    /**
     * Called by endGame through the level action that begin sets.
     */
    @Override
    public void onLevelEnd(GameState.LevelResult result) {
        // The win path shows the clear bubble, which scales in 0.4s, holds 2s, fades 2s and is
        // gone after 4.4s. It then launches the bonus effects and awards stars after a delay.
        if (result.isWin()) {
            sendLevelCompleted();
            Gdx.app.log("GameComplete","level: " + GameState.currentLevel);
            EffectManager.handleEffect("415,0,0,0");
            GameApp.asset().playSound("play_clear");
            Image levelClearBubble = GameApp.asset().img().region("play_bb_pop")
                    .origin(Align.center)
                    .scale(0,0)
                    .build();
            GameApp.renderer().staticUIRoot.addActor(levelClearBubble,0,0,Align.center);
            levelClearBubble.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,0.4f,Interpolation.fastSlow),
                    Actions.delay(2),
                    Actions.fadeOut(2),
                    Actions.removeActor()
            ));

            // Each remaining bonus flies out of the switch button and bursts into fireworks
            for (int i = 0; i < state.getBonusCount(); i++) {
                int idx = i;
                Image image = GameApp.asset().img().region("e" + MathUtils.random(1,3))
                        .origin(Align.center)
                        .scale(0,0)
                        .pos(switchButton.getX(Align.center),switchButton.getY(Align.center),Align.center)
                        .group(GameApp.renderer().staticUIRoot)
                        .build();

                // Each bonus flies to a random point between 50 and worldWidth - 50 across, and
                // between half the world height and 400 below the top.
                float stopX = MathUtils.random(50,GameApp.getWorldWidth()-50);
                float stopY = MathUtils.random(GameApp.getWorldHeight()/2f,GameApp.getWorldHeight()-400);

                // Bonus i starts 0.5 + 0.1*i seconds in and lowers the stored count at that
                // moment. It grows for 0.2s, flies for 0.3s and bursts, so with 3 bonuses the
                // bursts happen at 1.0, 1.1 and 1.2s.
                image.addAction(Actions.sequence(
                        Actions.delay(0.5f + 0.1f*i),
                        Actions.run(() -> {
                            int val = state.getBonusCount();
                            state.setBonusCount(--val);
                        }),
                        Actions.scaleTo(1,1,0.2f),
                        Actions.moveTo(stopX, stopY, 0.3f),
                        Actions.run(() -> {
                            int rand = MathUtils.random(2, 5);
                            int soundRand = MathUtils.random(1,4);
                            EffectManager.handleEffect("fireworks"+rand, 499, 100, (int) image.getX(Align.center), (int) image.getY(Align.center));

                            // Only even-indexed bursts play a sound; with 5 bonuses these are 0, 2
                            // and 4.
                            if(idx % 2 == 0)
                                GameApp.asset().playSound("clear_bubbles"+soundRand);

                            image.remove();
                        })
                ));
            }

            int stars = result.getStars();
            // The delay uses the count before any decrement. For 3 bonuses it fires at 0.8s, when
            // the last bonus has just started and before its burst.
            stage.addAction(Actions.delay(0.5f + state.getBonusCount()*0.1f,Actions.run(() -> {

                // At or beyond Level.maxLevel no stars are recorded and the level number stays the
                // same.
                if (GameState.currentLevel >= Level.maxLevel) {
                    EffectManager.handleEffect("413,0,0,0");
                    EffectManager.handleEffect("415,1,0,0");
                    return;
                }
                // Clamps stars into 1 to 3, so 0 is recorded as 1 and 5 as 3.
                int tmpStars = stars;
                if(tmpStars > 3){
                    tmpStars = 3;
                } else if( tmpStars< 1){
                    tmpStars = 1;
                }
                GameApp.session().level.addAccStars(tmpStars);

                EffectManager.handleEffect("401," + tmpStars + ",0," + state.getScore());
                EffectManager.handleEffect("", 411, GameState.currentLevel, tmpStars, 0);
                LevelStars.getInstance().updateStars(GameState.currentLevel, tmpStars);

                // Moves on to the next level for the following startLevel. The stored progress
                // only ever rises: finishing level 4 with curLevel 10 sets currentLevel to 5 and
                // leaves curLevel at 10, without the extra effect.
                GameState.currentLevel++;
                if (GameState.currentLevel > GameApp.session().level.curLevel) {
                    EffectManager.handleEffect("", 410, GameState.currentLevel, 0, 0);
                }
                GameApp.session().level.curLevel = Math.max(GameState.currentLevel, GameApp.session().level.curLevel);
            })));
        } else{
            // On a loss only the failure is tracked, and the loss effect is sent 0.5s later with
            // the current level.
            sendLevelFailed();

            stage.addAction(Actions.delay(0.5f,Actions.run(() -> {
                EffectManager.handleEffect("402," + GameState.currentLevel + ",0,0");
                Gdx.app.log("GameOver","level: " + GameState.currentLevel);
            })));
        }
    }

    /**
     * Reacts to two game events from the state. After a launch the queue is refilled from the
     * board; after rewarded moves it is filled again using the state. Any other event is ignored.
     */
    @Override
    public void handle(GameEvent event, Object data) {
        switch (event) {
            case BALL_LAUNCHED:
                launcher.refillQueue(grid);
                break;
            case REWARDED_MOVES:
                launcher.fillQueue(grid, state);
                break;
        }
    }

    /**
     * Forwards the chosen index straight to the launcher.
     */
    public void selectBallType(int index) {
        launcher.onShotResult(index);
    }

    /**
     * Reached from begin on an empty board, from update at game over and from addMoves. The result
     * is evaluated before it is handed to the callback that begin stored.
     */
    public void endGame() {
        Gdx.app.log(PlayController.class.toString(), "endGame: " + elapsedTime);
        state.evaluate();
        gameCallback.onLevelEnd(state.getResult());
    }

    public LevelLogic getShotHandler() {
        return shotHandler;
    }

    /**
     * Can be called again to rebuild everything. The view is cleared and re-attached, fresh
     * subsystems are created and share one board, physics world and state, and the back-references
     * and this controller's registration are set before the view and listeners, which need the
     * launcher's position.
     */
    public void init(LogicGroup uiGroup) {
        stage.clear();
        // The level-1 tutorial gives input back by an action that a screen change drops.
        stage.setTouchable(Touchable.enabled);
        uiGroup.addActor(stage, 0, 0, Align.center);
        ticker = new BubbleSpawner();
        physics = new PhysicsWorld();
        grid = new TileBoard(ticker);
        launcher = new ShooterStage(physics, grid);
        state = new GameState();
        shotHandler = new LevelLogic(grid, physics, state, launcher);
        launcher.setState(state);
        grid.setState(state);
        physics.setState(state);
        state.setCallback(this);

        stage.init(launcher, grid, physics);
        setupListeners();
    }

    /**
     * Passes false as the restart flag to startLevel.
     */
    public void restart() {
       startLevel(false);
    }

    public void startLevel(boolean restart) {
        // Captures the level once, so the tutorial check, level loading, effects and action all
        // use the same number.
        final int levelNumber = GameState.currentLevel;
        if(levelNumber == 1){
            showTutorial();
        }
        begin(new LevelUnlockAction(levelNumber, this) {
            @Override
            public void apply(LevelLogic level) {
                // The base action runs before the level is loaded into the level logic.
                super.apply(level);
                level.loadLevel(levelNumber, restart);
                EffectManager.handleEffect("415,1,0,0");
            }

            @Override
            public void onTick(float dt, LevelLogic.Context ctx) {

            }
        });
        // Reset after begin. A level that ends inside begin therefore logs the previous elapsed
        // value in endGame.
        elapsedTime = 0;
        EffectManager.handleEffect("400,0,0,0");
        EffectManager.handleEffect("404,0,0,0");

        EffectManager.handleEffect("419,"+levelNumber +",0,0");
        EffectManager.handleEffect("422,"+levelNumber +",0,0");
        sendLevelStart();

    }

    public ShooterStage getLauncher() {
        return launcher;
    }

    public PhysicsWorld getPhysics() {
        return physics;
    }

    /**
     * Feeds the value to the state as the first addPoints argument and refreshes the HUD. The game
     * ends here if that leaves the state in game over.
     */
    public void addMoves(int moves) {
        state.addPoints(moves, 0, 0);
        state.refreshHud();
        if (state.checkGameOver(physics))
            endGame();
    }

    public GameState getState() {
        return state;
    }

    /**
     * Shows "N Combo", for example "4 Combo", at 80% of world width and 200 up.
     */
    public void showCombo(int combo) {

        Group group = new Group();
        Label label = GameApp.asset().lbl()
                .textAlign(Align.center)
                .text(combo+" Combo")
                .group(group)
                .build();
        label.setPosition(group.getX(Align.center),group.getY(Align.center),Align.center);
        GameApp.renderer().effectLayer.addActor(group,GameApp.getWorldWidth()*0.8f,200,Align.bottomLeft);
        group.setScale(0);
        // Scaling and fading run side by side. The fade starts at 0.4s as the scale-in ends, and
        // the label is removed at 0.9s.
        group.addAction(Actions.parallel(
                Actions.scaleTo(1f,1f,0.4f, Interpolation.fastSlow),
                Actions.sequence(Actions.delay(0.4f),Actions.fadeOut(0.5f),Actions.removeActor())));
    }

}
