/*
 * Keeps the live list of tiles on a bubble board, with per-colour counts, and turns player actions
 * into removals: a single selected tile is popped, a matched group explodes with a row-staggered
 * delay, and tiles no longer held by the anchor row are dropped. Each pop, drop and explosion goes
 * through removeTile, which updates the progress percentage and the colour counts, lets listener
 * balls react and announces an empty board. Tiles are added by the TILEMAP_INITIALIZED event,
 * spawnTile or attachTile, each of which also raises the counts. Events this board dispatches, and
 * any it does not handle itself, go to the handlers added with setState. setLevel and
 * setTotalTiles must be called before removals, since the isolation pass reads the level's first
 * row and progress divides by the total.
 */
package board;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ball.Ball;
import app.ball.BallType;
import app.ball.IdBall;
import app.ball.NoneBall;
import app.ball.RandomBall;
import app.ball.ColorBall;
import app.ball.HoleBall;
import app.ball.WallBall;
import app.ball.BoardEntity;
import app.board.TileMapBuilder;
import app.effect.BubbleSpawner;
import app.events.EventBus;
import app.events.GameEventHandler;
import app.events.GameEventListener;
import app.play.PlayController;
import app.render.BubbleRenderer;
import game.shooter.ConnectedFinder;
import game.shooter.GameEvent;
import sdk.extend.GameApp;

import game.model.LevelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.effects.EffectManager;

import ui.Ctx;

public class TileBoard extends EventBus implements GameEventHandler {
    /**
     * Public and static, so shared by every board; explodeTiles reads row ballId - 1 to tint the
     * explosion particles.
     */
    public static float[][] tileColors = new float[24][3];
    /**
     * Only its first row is read, by removeIsolatedTiles, so setLevel must run before any tile is
     * selected.
     */
    private LevelModel level;
    private PathSearch groupResolver;
    /**
     * Live tiles in insertion order; removals take tiles out at once, before their delayed effects
     * play.
     */
    private List<GridNode> tiles;
    /**
     * Denominator of the progress percentage in reportProgress.
     */
    private int totalTiles;
    private TileMapBuilder layerBuilder;
    private ConnectedFinder colorMatcher;
    /**
     * Seven counters indexed by a regular ball's id or an astronaut's colour id; an index outside
     * 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    private int[] typeCounts;
    private BubbleSpawner effectListener;
    private List<GridNode> pendingRemovals;
    /**
     * Owns the layers and tile positions and is built with a reference back to this board.
     */
    private final LayerManager grid;


    public TileBoard(BubbleSpawner spawner) {
        this.groupResolver = new PathSearch();
        this.layerBuilder = new TileMapBuilder();
        this.colorMatcher = new ConnectedFinder();
        this.typeCounts = new int[7];
        this.effectListener = spawner;

        this.grid = new LayerManager(this);

        this.tiles = new ArrayList<GridNode>();
        this.pendingRemovals = new ArrayList<GridNode>();
    }

    /**
     * Removes the tile first, then asks the spawner for a scale effect on it.
     */
    private void popTile(final GridNode tile) {
        removeTile(tile);
        // The scale effect is skipped for colour and empty balls.
        if (!(tile.getBall() instanceof ColorBall) && !(tile.getBall() instanceof NoneBall) ) {
            effectListener.onEvent(tile, BubbleSpawner.EventType.Scale);
        }
    }

    /**
     * Undoes incrementCount; a null ball is ignored, and balls of other categories were never
     * counted, so they are skipped.
     */
    private void decrementCount(final GridNode tile) {
        Ball ball = tile.getBall();
        if (ball == null) return;
        switch (ball.getType().getCategory()) {
            case REGULAR: {
                this.typeCounts[ball.getId()]--;
                break;
            }
            case ASTRONAUT: {
                this.typeCounts[((IdBall) ball).getColorId()]--;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Unlike decrementCount it has no null check, so a tile without a ball throws
     * NullPointerException here.
     */
    private void incrementCount(final GridNode tile) {
        final Ball ball = tile.getBall();
        switch (ball.getType().getCategory()) {
            case REGULAR: {
                this.typeCounts[ball.getId()]++;
                break;
            }
            case ASTRONAUT: {
                this.typeCounts[((IdBall)ball).getColorId()]++;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Each tile is reported to the play state on its own, so dropping five tiles calls onDrop five
     * times.
     */
    private void dropTile(final GridNode tile) {
        this.removeTile(tile);
        PlayController.getInstance().getState().onDrop();
        effectListener.onEvent(tile, BubbleSpawner.EventType.Drop);
    }

    /**
     * When the level's first row is empty the whole board explodes. Otherwise the anchors are the
     * tiles in row 0 plus any tile whose ball id is 0, and every tile not in the anchor list after
     * the resolver update is dropped.
     */
    private void removeIsolatedTiles() {
        final List<GridNode> matches = new ArrayList<GridNode>();
        if (this.level.rows.get(0).length == 0){
            explodeTiles(new ArrayList<GridNode>(tiles));
            return;
        }

        for (GridNode tile : this.tiles) {
            // Keeps a tile when its y is 0 or its ball id is 0.
            if (tile.getY() != 0 && tile.getBallId() != 0) continue;
            if (matches.contains(tile)) {
                continue;
            }
            matches.add(tile);
        }

        // The same list is subtracted below, so whatever update leaves in it stays on the board.
        this.groupResolver.update(matches);
        List<GridNode> tilesCopy = new ArrayList<GridNode>(this.tiles);
        tilesCopy.removeAll(matches);
        // Every tile is anchored, so nothing drops.
        if(tilesCopy.size() == 0) return;
        this.dropTiles(tilesCopy);
    }

    private void dropTiles(final List<GridNode> tiles) {
        // The grid receives the whole batch first; only then is each tile removed and reported as
        // a drop.
        grid.addTilesToBase(tiles);
        for (GridNode tile : tiles) {
            this.dropTile(tile);
        }
    }

    public TileMapBuilder getLayerBuilder() {
        // Every call attaches a newly added grid layer to the one shared builder, so calling it
        // twice adds two layers.
        this.layerBuilder.attach(grid.addLayer());
        return this.layerBuilder;
    }

    /**
     * Called after the initial tilemap is added; only RandomBall tiles are touched.
     */
    public void rerollRandomBalls() {
        for (GridNode node : this.tiles) {
            if(node.getBall() instanceof RandomBall){
                ((RandomBall)node.getBall()).rerollTarget();
            }
        }
    }

    /**
     * Looks the tile up by layer and grid coordinates; an empty cell does nothing.
     */
    public void destroyAt(int layer, int tx, int ty) {
        GridNode tile = grid.findTile(layer, tx, ty);
        if (tile == null) {
            return;
        }
        this.popTile(tile);
    }

    public void destroyTile(final GridNode tile) {
        // Always searches layer 0 at the tile's coordinates, whatever layer the tile came from.
        this.destroyAt(0, tile.getX(), tile.getY());
    }

    /**
     * Needs a non-empty list, since the first element seeds first. Every tile leaves the list at
     * once; only its effect waits 0.05 s for each row it lies above the row with the largest
     * absolute y. Example: rows 2 to 5 give last = 5, so row 5 fires at once and row 2 after 0.15
     * s.
     */
    public void explodeTiles(final List<GridNode> data) {
        int last = 0, first = data.get(0).getY();
        for (GridNode node : data) {
            last = Math.max(last, Math.abs(node.getY()));
            first = Math.min(first, Math.abs(node.getY()));
        }
        // Input stays frozen until a tile in row `first` reaches its delayed action below.
        getBaseLayer().setFrozen(true);
        for (final GridNode tile : data) {
            this.removeTile(tile);
            final float delay = 0.05f * (last - Math.abs(tile.getY()));
            // Copied into an effectively final local so the lambda can capture it.
            final int finalFirst = first;
            GameApp.renderer().staticUIRoot.addAction(Actions.delay(
                    delay,
                    Actions.run(() -> {
                        if (finalFirst == tile.getY()) {
                            getBaseLayer().setFrozen(false);
                        }
                        // Only the effect is skipped for colour and empty balls.
                        if ((tile.getBall() instanceof ColorBall) || (tile.getBall() instanceof NoneBall)) {
                            return;
                        }

                        // Tints every emitter of the posted context with the colour row for this
                        // ball, ballId - 1, before the explosion effect starts at the tile's
                        // position.
                        Ctx.reset().post(ctx -> {
                            for (ParticleEmitter e : ctx.pep.getEmitters()) {
                                e.getTint().getColors()[0] = tileColors[tile.getBallId() - 1][0];
                                e.getTint().getColors()[1] = tileColors[tile.getBallId() - 1][1];
                                e.getTint().getColors()[2] = tileColors[tile.getBallId() - 1][2];
                            }
                        });
                        EffectManager.handleEffect("bubble_explosion", 499, 27, (int)tile.getPosition().x, (int)tile.getPosition().y);
                    })
            ));
        }

        // The grid receives the batch only after every tile has left the tile list.
        grid.addTilesToBase(data);
    }

    /**
     * Clears grid, counts and tiles directly, not through removeTile, so no progress, listener or
     * all-destroyed event is sent.
     */
    public void reset() {
        this.grid.clear();
        Arrays.fill(typeCounts, 0);
        this.tiles.clear();
    }

    /**
     * The state hears every event this board sends.
     */
    public void setState(GameEventHandler state) {
        addHandler(state);
    }

    public void setLevel(final LevelModel model) {
        this.level = model;
    }

    public void setTotalTiles(final int count) {
        this.totalTiles = count;
    }

    /**
     * The tile leaves the list first, so reportProgress already counts it as gone; then counts
     * fall and a GameEventListener ball reacts with this board. The all-destroyed event is sent on
     * each removal that leaves no non-None tile, including when only NoneBall tiles remain.
     */
    public void removeTile(final GridNode tile) {
        this.tiles.remove(tile);
        this.reportProgress();
        this.decrementCount(tile);
        Ball b = tile.getBall();
        if (b instanceof GameEventListener) {
            GameEventListener l = (GameEventListener) b;
            l.handle(tile, this);
        }

        List<BoardEntity> tiles = new ArrayList<BoardEntity>();
        for (BoardEntity t : this.tiles) {
            if (!(t.getBall() instanceof NoneBall)) {
                tiles.add(t);
            }
        }
        if (tiles.size() == 0) {
            this.dispatch(GameEvent.NOTIFICATION_ALL_TILE_DESTROYED, null);
        }
    }


    /**
     * Steps the grid by delta, then empties pendingRemovals.
     */
    public void advance(float delta) {
        this.grid.update(delta);
        this.pendingRemovals.clear();
    }

    /**
     * Counts only non-None tiles. Example: 40 total and 30 left give 100 - 75 = 25; the int cast
     * truncates, so 31 left gives 22.
     */
    public void reportProgress() {
        List<BoardEntity> tiles = new ArrayList<BoardEntity>();
        for (BoardEntity t : this.tiles) {
            if (!(t.getBall() instanceof NoneBall)) {
                tiles.add(t);
            }
        }
        // Handle the progress event with effect manager
        EffectManager.handleEffect("403," + (int)(100-(float)tiles.size()/totalTiles*100)+",0,0");
    }

    @Override
    public void handle(GameEvent event, Object o) {
        // TILEMAP_INITIALIZED carries a List of GridNode; its tiles are counted and added, and
        // astronauts among them are announced as a short. Every other event is passed straight on
        // to this board's handlers.
        switch (event) {
            case TILEMAP_INITIALIZED: {
                List<GridNode> tiles = (List<GridNode>)o;
                int obtained = 0;
                for (GridNode tile : tiles) {
                    if (tile.getBall().getType().getCategory() == BallType.BallCategory.ASTRONAUT) {
                        obtained++;
                    }
                    this.incrementCount(tile);
                }
                if (obtained > 0) {
                    this.dispatch(GameEvent.ASTRONAUTS_FOUND, (short)obtained);
                }
                this.tiles.addAll(tiles);
                this.rerollRandomBalls();
                break;
            }
            default: {
                this.dispatch(event, o);
                break;
            }
        }
    }

    /**
     * Places on layer 0, counts the new tile and reports progress at once.
     */
    public GridNode spawnTile(Ball type, int tx, int ty) {
        final GridNode tile = grid.placeTile(0, tx, ty, type);
        this.incrementCount(tile);
        this.tiles.add(tile);
        this.reportProgress();
        return tile;
    }

    /**
     * Sides are tried in the given order and the first empty one is used, so the caller's order
     * decides placement; when every side is taken it throws.
     */
    public GridNode attachTile(Ball type, GridNode collided, BoardEntity.Side[] sides) {
        for (BoardEntity.Side side : sides) {
            if (collided.getNeighbor(side) == null) {
                final GridNode tile = grid.neighborTile(collided, type, side);
                this.incrementCount(tile);
                this.tiles.add(tile);
                this.reportProgress();
                return tile;
            }
        }
        throw new RuntimeException("No empty side on collided tile");
    }

    /**
     * Single-tile path: the pop removes one tile, removeIsolatedTiles drops what lost its anchor,
     * and the check below decides whether the rest, walls and None tiles included, explode.
     */
    public void onTileSelected(final GridNode tile) {
        if (tile.getBall() instanceof NoneBall) {
            return;
        }
        this.destroyTile(tile);
        this.removeIsolatedTiles();

        List<BoardEntity> tiles = new ArrayList<BoardEntity>();
        for (BoardEntity t : this.tiles) {
            if (!(t.getBall() instanceof NoneBall)) {
                tiles.add(t);
            }
        }

        // Continues only when every remaining non-None tile is a WallBall, including when none
        // remain.
        for (BoardEntity entity : tiles) {
            if (entity.getBall() instanceof WallBall) {
                continue;
            }
            return;
        }

        // Guards explodeTiles, which needs a non-empty list.
        if (this.tiles.size() > 0) {
            this.explodeTiles(new ArrayList<GridNode>(this.tiles));
        }
    }

    /**
     * The empty check matters because explodeTiles reads the first element. Group path: explode
     * the group, drop the unanchored tiles, then drop the rest when only walls and holes remain.
     */
    public void onTilesSelected(final List<GridNode> resolvedGroups) {
        if (resolvedGroups.size() == 0) {
            return;
        }
        this.explodeTiles(resolvedGroups);
        this.removeIsolatedTiles();
        List<BoardEntity> entities = new ArrayList<BoardEntity>();
        for (BoardEntity tile : this.tiles) {
            if (!(tile.getBall() instanceof NoneBall)) {
                entities.add(tile);
            }
        }

        for (BoardEntity entity : entities) {
            // Here walls and holes both count, and the leftovers drop instead of exploding.
            if (entity.getBall() instanceof WallBall || entity.getBall() instanceof HoleBall) {
                continue;
            }
            return;
        }
        if (this.tiles.size() > 0) {
            this.dropTiles(new ArrayList<GridNode>(this.tiles));
        }
    }

    public void drawLayers(BubbleRenderer renderer) {
        grid.drawLayers(renderer);
    }

    /**
     * Compares the raw y, so row 0 gives the same tiles removeIsolatedTiles anchors by row.
     */
    public List<GridNode> getTilesInRow(int row) {
        final ArrayList<GridNode> selection = new ArrayList<GridNode>();
        for (GridNode t : this.tiles) {
            if (t.getY() == row) {
                selection.add(t);
            }
        }
        return selection;
    }

    /**
     * Returns the live array, so writes by a caller change the board's own counts.
     */
    public int[] getTypeCounts() {
        return this.typeCounts;
    }

    /**
     * A group of one means the collided tile matched nothing; NO_COLOR_MATCH is sent, but the
     * group is still returned.
     */
    public List<GridNode> findMatches(final GridNode collided) {
        final ArrayList<GridNode> group = this.colorMatcher.findGroup(collided);
        if (group.size() == 1) {
            this.dispatch(GameEvent.NO_COLOR_MATCH, null);
        }
        return group;
    }

    public float getTileX(int wpos) {
        return grid.getLayerX(wpos);
    }

    public float getTileY(int hpos) {
        return grid.getLayerY(hpos);
    }

    /**
     * Read-only view that follows later changes to the list.
     */
    public List<GridNode> getTiles() {
        return Collections.unmodifiableList(this.tiles);
    }

    /**
     * Layer 0 is the one explodeTiles freezes and spawnTile places into.
     */
    public Layer getBaseLayer() {
        return this.grid.getLayer(0);
    }

    public GridNode getTileAt(int index, int tx, int ty) {
        return this.grid.getTileAt(index, tx, ty);
    }

    // Tint per ball id (index is id - 1); entries 15 to 19 stay zero
    static {
        TileBoard.tileColors[0] = new float[] { 0.9764706f, 0.58431375f, 0.9254902f };
        TileBoard.tileColors[1] = new float[] { 0.99607843f, 0.87058824f, 0.54509807f };
        TileBoard.tileColors[2] = new float[] { 0.72156864f, 0.91764706f, 0.4f };
        TileBoard.tileColors[3] = new float[] { 0.99215686f, 0.7176471f, 0.2f };
        TileBoard.tileColors[4] = new float[] { 0.18039216f, 0.9098039f, 0.9490196f };
        TileBoard.tileColors[5] = new float[] { 0.9529412f, 0.42745098f, 0.3764706f };
        // Every index from 6 to 23 outside the zeroed gap gets the same tint, so ball ids 7 to 15
        // and 21 to 24 share one colour.
        for(int i = 6; i < TileBoard.tileColors.length; i++){
            if(i >= 15 && i < 20) continue;
            TileBoard.tileColors[i] = new float[] { 0.6901961f, 0.39607844f, 0.92156863f };
        }
    }
}
