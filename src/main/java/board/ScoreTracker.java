package board;

import app.board.Selection;

/**
 * The board's Selection, under the name TileBoard and Layer use.
 */
public class ScoreTracker extends Selection {
}
