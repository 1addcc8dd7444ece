/*
 * Callback contract that receives a grid node and a tile board.
 */
package app.events;

import board.GridNode;
import board.TileBoard;

/// 游戏核心事件
public interface GameEventListener {
    void handle(GridNode node, TileBoard layer);
}
