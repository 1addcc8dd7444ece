/*
 * A Table that lays actors out on a grid and keeps an id-to-actor map, so children can be looked
 * up by id or by a path of ids through nested LogicGroups. The nCol value picks the layout. Above
 * one, rows wrap after every nCol entries. At one, each actor gets its own row. At zero,
 * everything stays on a single row. After each add or remove, the table resizes itself to its
 * preferred size.
 */
package sdk.utils.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;

import java.util.List;

import sdk.utils.protocols.Identifier;
import sdk.utils.protocols.Indexer;

public class GridTable<A extends Actor & Identifier> extends Table implements Indexer {
    int nCol;
    float pad;
    IntMap<A> indexer = new IntMap<>();

    public GridTable(int nCol, float pad) {
        this.nCol = nCol;
        this.pad = pad;
    }

    public void addGrid(A actor) {
        if (actor != null) {
            if (nCol > 1) {
                super.add(actor).pad(pad);
                indexer.put(actor.id(), actor);
                // The count of the map decides when a row wraps, so a duplicate id replaces the
                // old entry without raising the count and the wrap comes later.
                if (indexer.size % nCol == 0) row();
            } else if (nCol == 1) {
                super.add(actor).padTop(pad).row();
                indexer.put(actor.id(), actor);
            } else if (nCol == 0) {
                super.add(actor).padRight(pad).padLeft(pad);
                indexer.put(actor.id(), actor);
            }
        }
        setSize(getPrefWidth(), getPrefHeight());
    }


    @Override
    public <T extends Actor> T query(int id, Class<T> type) {
        // A missing id gives null, and null casts to null. An actor of another type makes cast
        // throw, and that is returned as null too.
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

    /**
     * Every id in the path except the last is resolved as a LogicGroup. The last one is looked up
     * in the group reached that way.
     */
    public Actor query(List<Integer> path) {
        if (path == null || path.size() == 0) return null;
        else if (path.size() == 1) return query(path.get(0));
        else return query(path.get(0), LogicGroup.class).query(path.subList(1, path.size()));
    }

    @Override
    public <T extends Actor> T query(List<Integer> path, Class<T> type) {
        if (path == null || path.size() == 0) return null;
        else if (path.size() == 1) return query(path.get(0), type);
        else return query(path.get(0), LogicGroup.class).query(path.subList(1, path.size()), type);
    }

    public void rmGrid(int id) {
        Actor a = indexer.get(id);
        if (a != null) {
            indexer.remove(id);
            super.removeActor(a);
        }
        setSize(getPrefWidth(), getPrefHeight());
    }
}
