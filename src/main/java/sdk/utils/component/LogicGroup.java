/*
 * An AlignGroup that holds an id-to-actor index and up to two Logic objects. It passes its
 * lifecycle to them: init when attached, enterStage when it gets a parent, and act every frame
 * before its own children act. Click listeners built by addClick send events to a handler.
 * handleEvent, the group's own handler, forwards them to uiLogic. Paths of ids are resolved
 * through nested LogicGroups and GridTables.
 */
package sdk.utils.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntMap;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.List;

import model.Session;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.protocols.EventHandler;
import sdk.utils.protocols.Indexer;
import sdk.utils.protocols.Logic;

public class LogicGroup extends AlignGroup implements Indexer, EventHandler {
    public IntMap<Actor> indexer;
    public Logic logic, uiLogic;
    public Globals luaVM;

    public LogicGroup(float w, float h) {
        setSize(w, h);
        indexer = new IntMap<>();
    }

    public LogicGroup(float width, float height, Logic uiLogic) {
        this(width, height);
        this.uiLogic = uiLogic;
        uiLogic.init(this);
    }

    /**
     * Builds a Lua environment that exposes the asset loader, session, stage and this group as
     * asset, S, R and me, and runs the script. uiLogic is dereferenced straight after, so the
     * script has to set it, for example through me:attachUILogic. This constructor does not set a
     * size.
     */
    public LogicGroup(String luaScript, GameStage renderer, AssetLoader asset, Session session) {
        indexer = new IntMap<>();
        luaVM = JsePlatform.standardGlobals();
        luaVM.set("asset", CoerceJavaToLua.coerce(asset));
        luaVM.set("S", CoerceJavaToLua.coerce(session));
        luaVM.set("R", CoerceJavaToLua.coerce(renderer));
        luaVM.set("me", CoerceJavaToLua.coerce(this));
        luaVM.load(luaScript).call();
        uiLogic.init(this);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        if (uiLogic != null) uiLogic.enterStage(parent);
        if (logic != null) logic.enterStage(parent);
    }

    @Override
    public void act(float delta) {
        if (uiLogic != null) uiLogic.act(delta);
        if (logic != null) logic.act(delta);
        super.act(delta);
    }

    /**
     * The listener goes on the group itself, and the handler gets the group as its actor. A
     * handler exception is logged by its message and swallowed, so super.clicked still runs.
     */
    public void addClick(EventHandler handler, String eventName, int id, Object data) {
        LogicGroup owner = this;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    handler.handleEvent(owner, eventName, id, data);
                } catch (Exception e) {
                    Gdx.app.log("handler", e.getMessage());
                }
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Same as the other overload, but the listener is attached to onActor, which is also the actor
     * passed to the handler.
     */
    public void addClick(Actor onActor, EventHandler handler, String eventName, int id, Object data) {
        onActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    handler.handleEvent(onActor, eventName, id, data);
                } catch (Exception e) {
                    Gdx.app.log("handler", e.getMessage());
                }
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Unlike attachUILogic, this calls init on the new logic at once.
     */
    public void attachLogic(Logic logic) {
        this.logic = logic;
        this.logic.init(this);
    }

    public void attachUILogic(Logic logic) {
        uiLogic = logic;
    }

    public IntMap<Actor> getIndexer() {
        return indexer;
    }

    @Override
    public String handleEvent(Actor actor, String type, int id, Object msg) {
        if (uiLogic != null) return uiLogic.handleEvent(actor, type, id, msg);
        return "";
    }

    /**
     * Only records the actor in the index. It does not add it as a child.
     */
    public void index(int id, Actor a) {
        indexer.put(id, a);
    }

    @Override
    public <T extends Actor> T query(int id, Class<T> type) {
        Actor a = indexer.get(id);
        try {
            return type.cast(a);
        } catch (Exception e) {
            return null;
        }
    }

    public Actor query(int id) {
        return indexer.get(id);
    }

    public Actor query(List<Integer> path) {
        if (path == null || path.size() == 0) return null;
        else if (path.size() == 1) return query(path.get(0));
        else {
            // The first id is tried both as a nested LogicGroup and as a GridTable, and the
            // LogicGroup wins. If it is neither, the result is null.
            LogicGroup lg = query(path.get(0), LogicGroup.class);
            GridTable<?> grid = query(path.get(0), GridTable.class);
            if (lg != null) return lg.query(path.subList(1, path.size()));
            else if (grid != null) return grid.query(path.subList(1, path.size()));
        }
        return null;
    }

    @Override
    public <T extends Actor> T query(List<Integer> path, Class<T> type) {
        if (path == null || path.size() == 0) return null;
        else if (path.size() == 1) return query(path.get(0), type);
        else {
            LogicGroup lg = query(path.get(0), LogicGroup.class);
            GridTable<?> grid = query(path.get(0), GridTable.class);
            if (lg != null) return lg.query(path.subList(1, path.size()), type);
            else if (grid != null) return grid.query(path.subList(1, path.size()), type);
        }
        return null;
    }

    /**
     * Drops the id from the index only. The actor stays a child of the group.
     */
    public void rmIndex(int id) {
        indexer.remove(id);
    }


}
