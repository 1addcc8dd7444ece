/*
 * The builder holds its settings between calls. attach, setCount, setAnimated and setItems must
 * all run before apply, because apply reads the layer and the item list without checks. Each tile
 * comes from BallFactory by the item's tileID. count and animated play no part in building the
 * tiles; they only travel to the layer inside the Event.
 */
package app.board;

import app.ball.BallFactory;
import board.Layer;
import game.model.ParsedBall;

import java.util.List;

/**
 * Builds a tile map on the attached layer from parsed balls. apply adds one tile per item, then
 * finishes the layer, which announces TILEMAP_INITIALIZED to the board.
 */
public class TileMapBuilder {
    /**
     * Describes a finished build; it carries the count and the animated flag that were set.
     */
    public static class Event {
        public final int count;
        public final boolean animated;

        Event(int count, boolean animated) {
            this.count = count;
            this.animated = animated;
        }
    }

    private Layer layer;
    private int count;
    private boolean animated;
    private List<ParsedBall> items;

    public void attach(Layer layer) {
        this.layer = layer;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setItems(List<ParsedBall> items) {
        this.items = items;
    }

    public void apply() {
        for (ParsedBall item : items) {
            layer.addTile(item.x, item.y, BallFactory.createFromId(item.tileID));
        }
        // Called after the loop, so the event goes out only once every tile is on the layer.
        layer.finishInit(new Event(count, animated));
    }
}
