/*
 * Keeps one layer of a hex-grid bubble board: a sorted list of pooled GridNode cells, each linked
 * to its six neighbours, plus a list of retired cells that are still laid out until they are
 * marked. addTile and neighbor create cells, takeTile and dropTiles retire them, and finishInit
 * ends the initial fill and announces the map. Each update moves a scroll offset toward a target
 * set by the board's height, recycles marked retired cells into the shared pool and places every
 * cell on screen. reset returns all cells to the pool and bumps a counter that cancels pending
 * delayed drops.
 */
package board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import app.ball.Ball;
import app.ball.BoardEntity;
import app.ball.BoardEntity.Side;
import app.ball.ColorBall;
import app.board.TileMapBuilder;
import app.events.EventBus;
import app.layout.GameConfig;
import app.play.PlayController;
import game.shooter.GameEvent;

import sdk.extend.GameApp;
import sdk.utils.GridPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Layer extends EventBus implements Comparable<Layer> {
    /**
     * Shared by every layer; cells go back to it only through recycleRemoved, once they are
     * marked, or through reset.
     */
    public static final Pool<GridNode> pool = new Pool<GridNode>() {
        @Override
        protected GridNode newObject() {
            return new GridNode();
        }
    };
    /**
     * Largest absolute row of any visible ball, with a floor of 0; getHeight adds one to turn it
     * into a row count.
     */
    private int height;
    private boolean initialized;
    /**
     * Counts cells added before finishInit sets initialized.
     */
    private int initialCount;
    private int scrollOffset;
    /**
     * Cells taken off the board but still positioned on each update until they are marked and
     * freed.
     */
    private List<GridNode> removed;
    /**
     * Kept sorted after every change because findTile binary-searches it.
     */
    private List<GridNode> tiles;
    private int index;
    private Vector2 offset;
    private GridPoint origin;
    /**
     * Reused search key for findTile, so a lookup allocates nothing.
     */
    private GridNode probe;
    private boolean frozen;
    /**
     * Incremented by reset; delayed actions from dropTiles compare it against the value they
     * captured and skip their work on a mismatch.
     */
    private int resets;
    /**
     * Links both ways: the cell at (x, y) gets me on the opposite side, and me gets that cell, or
     * null when the slot is empty.
     */
    private void linkTile(GridNode me, Side side, int x, int y) {
        GridNode them = findTile(x, y);
        if (them != null) them.setNeighbor(BoardEntity.opposite(side), me);
        me.setNeighbor(side,them);
    }


    // distance between two cells of the hex grid
    public static int hexDistance(int originX, int originY, int remoteX, int remoteY) {
        // The distance is the largest of |dx|, |dy| and |dx + dy|; from (0, 0) to (2, -1) that is
        // max(2, 1, 1) = 2.
        int dx = originX - remoteX;
        int dy = originY - remoteY;
        int xNy = dx + dy;
        return Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(xNy)));
    }

    public GridNode neighbor(GridNode me, Ball inball, Side side) {
        int x = me.getX();
        int y = me.getY();

        // Creates a new cell on the given side, using the same offsets as linkNeighbors; addTile
        // throws if that slot is already taken.
        switch (side) {
            case LEFT:
                return addTile(x - 1, y, inball);
            case RIGHT:
                return addTile(x + 1, y, inball);
            case TOP_LEFT:
                return addTile(x, y - 1, inball);
            case TOP_RIGHT:
                return addTile(x + 1, y - 1, inball);
            case BOTTOM_LEFT:
                return addTile(x - 1, y + 1, inball);
            case BOTTOM_RIGHT:
                return addTile(x, y + 1, inball);
            default:
                throw new RuntimeException("PFFF... JUST HOW?!");
        }
    }

    private Layer(int index) {
        this.index = index;
        probe = new GridNode();
        tiles = new ArrayList<>();
        removed = new ArrayList<>();
        offset = new Vector2();
    }

    @Override
    public int compareTo(Layer o) {
        return Integer.compare(index, o.index);
    }

    public Layer(int index, GridPoint origin){
        this(index);
        this.origin = origin;
        offset.set(origin.x, origin.y);
    }

    /**
     * Returns null when no cell holds (x, y); the probe's coordinates are overwritten on each
     * call.
     */
    public GridNode findTile(int x, int y){
        probe.setXY(x,y);
        int pos = Collections.binarySearch(tiles, probe);
        return pos >= 0? tiles.get(pos) : null;
    }

    public GridNode takeTile(int x, int y){
        GridNode toTake = findTile(x,y);
        if(toTake != null){
            // unlink runs before the cell leaves tiles; the cell then sits in removed, still laid
            // out, until it is marked.
            toTake.unlink();
            retire(toTake);
            Collections.sort(tiles);
        }
        return toTake;
    }

    public void dropTiles(List<GridNode> dropping){
        // maxY is the deepest absolute row in the batch, and a node on that row gets a delay of 0;
        // with maxY 6, a node on row 2 waits (6 - 2) * 0.05 = 0.2 s.
        int maxY = 0;
        for(GridNode block : dropping){
            maxY = Math.max(maxY, Math.abs(block.getY()));
        }

        for(final GridNode node : dropping){
            float delay = (maxY - Math.abs(node.getY())) * .05f;
            // Non-colour balls announce their destruction at once. Retiring every node waits for
            // its delay.
            if (!(node.getBall() instanceof ColorBall))  dispatch(GameEvent.TILE_DESTROYED, node);
            // Neighbour links are cut now, but the node stays in tiles until its delayed action
            // retires it.
            node.unlink();
            final int resetsAtDrop = resets;
            GameApp.renderer().staticUIRoot.addAction(Actions.delay(delay, Actions.run(()->{
                // A reset since the drop has already returned the node to the pool.
                if (resets != resetsAtDrop) return;
                retire(node);
                // Height is recomputed as addTile counts it: the absolute row of the remaining
                // visible balls, with a floor of 0.
                int previousHeight = 0;
                for (GridNode other: tiles) {
                    if (Math.abs(other.getY()) > previousHeight && other.getBall().visible) previousHeight = Math.abs(other.getY());
                }
                height = previousHeight;
            })));
        }
    }

    public void finishInit(TileMapBuilder.Event initReason) {
        resetOffset();
        layoutAll();
        initialized = true;
        dispatch(GameEvent.TILEMAP_INITIALIZED, getTiles());
    }

    public GridNode addTile(int x, int y, Ball ball){
        // Each slot holds at most one cell; a second add at the same coordinates throws.
        if(findTile(x,y) != null){
            throw new RuntimeException("slot not empty at x: " + x + ", y: " + y);
        }

        GridNode node = pool.obtain();
        node.setBall(ball);
        node.setCoords(x,y);
        layoutTile(node);
        linkNeighbors(node);
        if(!initialized){
            initialCount++;
        }
        // Invisible balls never raise the height, so they do not push the scroll target.
        if (Math.abs(node.getY()) > height &&ball.visible) height = Math.abs(node.getY());
        tiles.add(node);
        // Re-sorting keeps findTile's binary search valid for the new node.
        Collections.sort(tiles);
        return node;
    }

    public int getHeight(){
        return height + 1;
    }

    public float getX()
    {
        return offset.x;
    }

    public float getY()
    {
        return offset.y;
    }

    public List<GridNode> getTiles(){
        return Collections.unmodifiableList(tiles);
    }

    private void retire(GridNode node){
        tiles.remove(node);
        removed.add(node);
    }

    /**
     * Frees only marked cells; unmarked ones stay in removed for later updates.
     */
    private void recycleRemoved(){
        Iterator<GridNode> it = removed.iterator();
        while(it.hasNext()){
            GridNode node = it.next();
            if(node.marked){
                pool.free(node);
                it.remove();
            }
        }
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void update(float delta){
        // The scroll is applied before layout, so cells are placed with this frame's offset.
        offset.y = origin.y + updateScroll();

        recycleRemoved();

        if(!frozen) layoutAll();
    }
    /**
     * Places retired cells as well as live ones, so they follow the scroll until they are
     * recycled.
     */
    void layoutAll(){
        for(GridNode block : tiles){
            layoutTile(block);
        }

        for(GridNode removedBlock : removed){
            layoutTile(removedBlock);
        }
    }
    public void layoutTile(GridNode node){
        // hex grid coordinates to screen position
        float originX = node.getX(), originY = -node.getY();
        float size = GameConfig.ballSize;

        // Each row down moves half a ball right and 0.9 ball down; with ballSize 40, cell (2, 1)
        // lands at offset.x + 80 + 20 + 40 = offset.x + 140 and offset.y - 36 - 40 = offset.y -
        // 76.
        node.setPosition(
                offset.x + originX * size + size / 2 * -originY + size,
                offset.y + 0.9f * size * originY - size
        );
    }

    void resetOffset(){
        offset.set(origin.x, origin.y);
    }

    void reset(){
        Iterator<GridNode> it = tiles.iterator();
        while(it.hasNext()){
            GridNode node = it.next();
            if(node != null){
                pool.free(node);
                it.remove();
            }
        }

        Iterator<GridNode> removedIt = removed.iterator();
        while(removedIt.hasNext()){
            GridNode node = removedIt.next();
            if(node != null){
                pool.free(node);
                removedIt.remove();
            }
        }

        offset.set(origin.x, origin.y);
        initialized = false;
        initialCount = 0;
        height = 0;
        scrollOffset = 0;
        // Delayed drop actions scheduled before this reset see the changed counter and return
        // without touching the freed nodes.
        resets++;
    }

    public void linkNeighbors(GridNode node){
        int originX = node.getX(), originY = node.getY();

        linkTile(node, Side.TOP_LEFT, originX, originY - 1);
        linkTile(node, Side.TOP_RIGHT, originX + 1, originY - 1);
        linkTile(node, Side.LEFT, originX - 1, originY);
        linkTile(node, Side.RIGHT, originX + 1, originY);
        linkTile(node, Side.BOTTOM_LEFT, originX - 1, originY + 1);
        linkTile(node, Side.BOTTOM_RIGHT, originX, originY + 1);
    }
    // moves the scroll offset step by step towards the target given by the board height
    public int updateScroll(){
        // A frozen layer keeps its scroll where it is.
        if(frozen) return scrollOffset;
        // The target is the board's row count times 0.9 ball heights, but never less than half the
        // world height minus 65.
        int targetOffset = (int) Math.max(
                (int) (getHeight() * GameConfig.ballSize * 0.9f),
                (GameApp.getWorldHeight() /2f - 65));

        int scrollSpeed = 10;
        // Moves up by 10 per call and down by 25, snapping to the target once it is within that
        // step; offset 250 aiming at 300 becomes 260, while offset 295 snaps to 300 and tells the
        // launcher the board is still.
        if(targetOffset > scrollOffset + scrollSpeed){
            PlayController.getInstance().getLauncher().setBoardMoving(true);
            scrollOffset += scrollSpeed;
        }else if(targetOffset < scrollOffset - scrollSpeed * 2.5f){
            PlayController.getInstance().getLauncher().setBoardMoving(true);
            // The compound assignment casts the float step back to int, so each step down is 25;
            // offset 400 aiming at 300 becomes 375.
            scrollOffset -= scrollSpeed * 2.5f;
        }
        else {
            scrollOffset = targetOffset;
            PlayController.getInstance().getLauncher().setBoardMoving(false);

        }
        return scrollOffset;
    }
}
