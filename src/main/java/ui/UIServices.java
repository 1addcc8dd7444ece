/*
 * Turns numeric effect commands into UI actions and plays stage animations. handleEffect reads an
 * effect id from the first argument and routes it to a stage panel found through the renderer's
 * query, toggles touch on the static UI, starts a reward video, or builds a particle actor. For
 * the particle case, it reads EffectManager.resKey and the one-shot arguments in Ctx, then resets
 * Ctx. The static animation helpers add scene2d action sequences to actors. The coin animation
 * triggers the particle case through EffectManager when each coin arrives.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.List;

import model.Session;
import model.effects.EffectManager;
import model.protocols.EffectHandler;

import sdk.extend.GameApp;
import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.StringUtils;
import sdk.utils.component.EffectActor;

public class UIServices implements EffectHandler {
    /**
     * Source of the queried panels and of the effect and static UI layers.
     */
    GameStage renderer;
    /**
     * Checks and builds particle effects in the particle case.
     */
    AssetLoader asset;

    public UIServices(AssetLoader asset,GameStage renderer) {
        this.renderer = renderer;
        this.asset=asset;
    }

    public static String currency(int a) {
        return StringUtils.numToStr(a);
    }

    /**
     * Fills the bundle pattern's single placeholder with arg.
     */
    public static String fmt1(I18NBundle bundle, String key, int arg) {
        return bundle.format(key, arg);

    }

    public static String fmt2(I18NBundle bundle, String key, int arg1, int arg2) {
        return bundle.format(key, arg1, arg2);
    }

    /**
     * Scales up to 1.2 over 0.2 s, then back to 1 over 0.2 s, a 0.4 s pulse.
     */
    public static void itemAnimBridge(Actor item) {
        item.addAction(
            Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f)
            )
        );
    }

    /**
     * Each coin jumps to a random point within 60 units on each axis at 200 units/s, waits that
     * same time, then swings to the end at 1000 units/s. On arrival it spawns a particle at the
     * end point offset by 22 and removes itself. With offset (30, 40) and a start-to-end distance
     * of 500, a coin moves for 0.25 s, waits 0.25 s, then flies for 0.5 s.
     */
    public static void moneyAnimBridge(int coinNum, float startX, float startY, float endX, float endY, Runnable onComplete) {
        Vector2 start = new Vector2(startX, startY);
        Vector2 end = new Vector2(endX, endY);
        float maxMoveTime = 0, maxDist = 0;

        float moveTime = 0;

        for (int i = 0; i < coinNum; i++) {
            Image coin = new Image(GameApp.asset().getTG("coin"));
            float offsetX = MathUtils.random(-60f, 60f);
            float offsetY = MathUtils.random(-60f, 60f);
            // The distance to the offset point, which is the length of (offsetX, offsetY): 50 for
            // (30, 40).
            float distToTarget = start.dst(start.cpy().set(start.x + offsetX, start.y + offsetY));
            float flyTime = distToTarget / 200;
            // Start and end are fixed, so this value is the same for every coin. When coinNum is
            // 0, it and both maxima stay 0.
            moveTime = start.dst(end) / 1000;

            if (distToTarget > maxDist) {
                maxDist = distToTarget;
            }
            if (moveTime > maxMoveTime) {
                maxMoveTime = moveTime;
            }

            coin.setPosition(start.x, start.y);
            coin.setOrigin(Align.center);
            coin.setScale(1);

            coin.addAction(
                Actions.sequence(
                    Actions.moveTo(start.x + offsetX, start.y + offsetY, flyTime),
                    Actions.delay(flyTime),
                    Actions.moveTo(end.x, end.y, moveTime, Interpolation.swingIn),
                    Actions.run(() -> {
                        EffectManager.handleEffect("money_tick", 499, 100, (int)endX+22, (int)endY+22);
                        coin.remove();
                    })
                )
            );

            GameApp.renderer().effectLayer.addActor(coin);
        }

        GameApp.asset().playSound("flyCoin");

        // onComplete fires after maxMoveTime + maxDist/200 + 0.5 s. With maxDist 50 and moveTime
        // 0.5, that is 1.25 s. With no coins, it fires after 0.5 s.
        GameApp.renderer().effectLayer.addAction(Actions.delay(maxMoveTime + maxDist / 200 + 0.5f, Actions.run(() -> {
            if (onComplete != null) onComplete.run();
        })));

        // The collect sound plays after moveTime + maxDist/200, so 0.75 s in the example above.
        GameApp.renderer().effectLayer.addAction(Actions.delay(moveTime + maxDist / 200, Actions.run(() -> {
            GameApp.asset().playSound("collectGems");
        })));
    }

    /**
     * Grows to double size while fading out over 0.5 s, then removes the actor from its parent.
     */
    public static void packAnimBridge(Actor actor){
        actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2,2,0.5f),Actions.fadeOut(0.5f)),Actions.run(actor::remove)));
    }
    /**
     * The star starts at 5x scale and fully transparent. After i*0.5 s it fades in and shrinks to
     * 1 over 0.3 s, then plays "merge_"+i. For i = 2, it starts at 1.0 s and plays "merge_2".
     */
    public static void starAnimBridge(Actor star,int i){
        star.setScale(5);
        star.getColor().a=0;
        star.addAction(Actions.delay(i*0.5f,Actions.sequence(Actions.parallel(Actions.fadeIn(0.3f),Actions.scaleTo(1,1,0.3f)),Actions.run(()->{
            GameApp.asset().playSound("merge_"+i);

        }))));
    }
    /**
     * The list's first element picks the case. Most cases return "ok". Effects 405 and 406 return
     * the panel's own reply. A missing particle returns "unknown_particle", and any other id
     * returns "unknown_format".
     */
    @Override
    public String handleEffect(Session session, List<Integer> args) {
        int effectId = args.get(0);

        switch (effectId) {

            case 410: renderer.query(2).handleEvent(null,"unlock",args.get(1),args.get(2));return "ok";

            case 411: renderer.query(2).handleEvent(null,"change_star",args.get(1),args.get(2));return "ok";
            case 412: renderer.query(12).handleEvent(null,"show",0,null);return "ok";
            case 413: renderer.query(14).handleEvent(null,"show",0,null);return "ok";

            case 400:
                int level = args.get(1);
                renderer.query(4).handleEvent(null,"set_level_title",level,null);
                return "ok";

            case 401:
                // Passes elements 1 and 3; element 2 is not read.
                renderer.query(6).handleEvent(null,"show",args.get(1),args.get(3));
                return "ok";

            case 402:
                renderer.query(9).handleEvent(null,"show",args.get(1),args.get(3));
                return "ok";

            case 403:
                renderer.query(4).handleEvent(null,"add_percent",args.get(1),null);
                return "ok";
            case 404:
                renderer.query(4).handleEvent(null,"set_percent",args.get(1),null);
                return "ok";
            case 405:
                // Returns the queried panel's string result instead of "ok".
                return renderer.query(4).handleEvent(null,"get_percent",args.get(1),null);
            case 406:
                return renderer.query(4).handleEvent(null,"set_speed",args.get(1),null);
            case 407:
                // Accepted with no action.
                return "ok";
            //show reward video, grant items when watched
            case 408:
                // The callback runs after the video ends, so "ok" comes back before the items are
                // granted. Items are granted only when complete is true.
                GameApp.platform().ShowVideoReward(complete->{
                    if(complete){
                        EffectManager.handleEffect(session,"100,1,3,0");
                        EffectManager.handleEffect(session,"100,2,2,0");
                        EffectManager.handleEffect(session,"100,3,1,0");
                    }
                });
                return "ok";

            case 409:
                renderer.query(13).handleEvent(null,"show",0,args.get(3));
                return "ok";
            case 422:
                int mapLevel = args.get(1);
                renderer.query(5).handleEvent(null,"unlock_new_level",mapLevel,null);
                return "ok";
            case 414:
                int shakeItem=args.get(1);
                renderer.query(5).handleEvent(null,"shake_item",shakeItem,null);
                return "ok";
            case 417:

                renderer.query(5).handleEvent(null,"cancel_item",args.get(1),null);
                return "ok";

            case 418:
                renderer.query(5).handleEvent(null,"use_item",args.get(1),null);
                return "ok";
            case 419:
                renderer.query(5).handleEvent(null,"update_state_item",args.get(1),null);
                return "ok";
            case 420:
                renderer.query(5).handleEvent(null,"set_percent_item",args.get(1),args.get(2));
                return "ok";
            case 421:
                renderer.query(5).handleEvent(null,"reset_item",args.get(1),null);
                return "ok";

            // enable or disable touch on the static UI
            case 415:
                int touchType = args.get(1);
                // Any positive value enables touch; zero or negative disables it.
                renderer.staticUIRoot.setTouchable(touchType > 0 ? Touchable.enabled : Touchable.disabled);
                return "ok";

            //new particle
            case 499:
                // On this path the method returns before Ctx.reset(), so the Ctx arguments stay
                // set.
                if(asset.getPEP(EffectManager.resKey)==null) {
                    Gdx.app.error("ui service","unknown particle "+EffectManager.resKey);
                    return "unknown_particle";
                }
                // The value is a percentage: 100 gives scale 1.0 and 50 gives 0.5.
                float scale=args.get(1);
                EffectActor actor;
                // The two builds differ only in the postProcess step.
                if(Ctx.post()!=null){
                    actor=asset.po().afterEff(Ctx.str()).key(EffectManager.resKey)
                        .setPos(args.get(2),args.get(3))
                        .setScale(scale/100f,scale/100f)
                        .postProcess(Ctx.post()).build();
                }
                else{
                    actor=asset.po().afterEff(Ctx.str()).key(EffectManager.resKey)
                        .setPos(args.get(2),args.get(3))
                        .setScale(scale/100f,scale/100f)
                        .build();
                }

                // The optional wrap action from Ctx is added after building.
                if(Ctx.act()!=null){
                    actor.addAction(Ctx.act());
                }

                renderer.effectLayer.addActor( actor);
                // Clears the arguments so the next particle does not inherit this one's string,
                // action or post-processor.
                Ctx.reset();
                return "ok";

        }

        return "unknown_format";
    }
}
