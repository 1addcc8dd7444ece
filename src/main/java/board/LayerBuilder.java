package board;

import app.board.TileMapBuilder;

/**
 * The board's TileMapBuilder, under the name TileBoard and Layer use.
 */
public class LayerBuilder extends TileMapBuilder {
}
