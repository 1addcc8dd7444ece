/*
 * Selects for the board every tile with a real ball within a hex distance of a centre cell on one
 * layer. of() only stores the four values. The board is read only when apply runs, and each call
 * hands its result to TileBoard.onTilesSelected as one list.
 */
package board.area;

import app.ball.NoneBall;
import board.GridNode;
import board.Layer;
import board.TileBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * The hex area within radius cells of (cx, cy) on one layer. apply selects every tile in it, the
 * same cells ShooterStage marks in its bomb preview; empty placeholder tiles are left alone.
 */
public class BlastArea {
    private final int radius, layer, cx, cy;

    private BlastArea(int radius, int layer, int cx, int cy) {
        this.radius = radius;
        this.layer = layer;
        this.cx = cx;
        this.cy = cy;
    }

    public static BlastArea of(int radius, int layer, int cx, int cy) {
        return new BlastArea(radius, layer, cx, cy);
    }

    public void apply(TileBoard board) {
        List<GridNode> hit = new ArrayList<>();
        // The two loops scan the bounding square, 2*radius+1 cells on a side, and the distance
        // test then keeps only the cells Layer.hexDistance puts within radius; radius 0 scans the
        // centre cell alone.
        for (int y = cy - radius; y <= cy + radius; y++) {
            for (int x = cx - radius; x <= cx + radius; x++) {
                if (Layer.hexDistance(x, y, cx, cy) > radius) continue;
                GridNode tile = board.getTileAt(layer, x, y);
                // A null tile and a NoneBall placeholder are both skipped.
                if (tile != null && !(tile.getBall() instanceof NoneBall)) hit.add(tile);
            }
        }
        // Called even when nothing was hit, then with an empty list.
        board.onTilesSelected(hit);
    }
}
