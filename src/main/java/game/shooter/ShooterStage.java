package game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import com.badlogic.gdx.utils.Timer;

import app.ball.Ball;
import app.ball.BoardEntity;
import app.ball.BombBall;
import app.ball.LightningBall;
import app.ball.LineBall;
import app.ball.NoneBall;
import app.ball.ColorBall;
import app.ball.RegularBall;
import app.ball.ShotBall;
import app.events.EventBus;
import app.events.PhaseListener;
import app.layout.GameConfig;
import app.play.LevelLogic;
import app.play.PlayController;
import app.render.BubbleRenderer;
import app.render.GameState;
import app.render.PhysicsWorld;
import board.GridNode;
import board.Layer;
import board.TileBoard;
import game.model.Items;
import sdk.extend.GameApp;
import model.effects.EffectManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Cañón del jugador.
 *
 * <p>Mantiene la fila de tiros en espera, apunta, calcula la trayectoria del
 * disparo, marca los huecos del tablero que alcanzaría el tiro y lo lanza al
 * {@link PhysicsWorld}. El {@link ColorPicker} decide el color del siguiente
 * tiro a partir de las bolas que hay en el tablero.
 */
public class ShooterStage extends EventBus {

    /**
     * Every point of the aim preview is placed relative to this position, and so is every new
     * shot.
     */
    private Vector2 launchPos;     // base del cañón, en coordenadas del mundo
    private boolean busy;          // un tiro está en curso
    private float cooldown;        // segundos que faltan para poder volver a disparar
    private boolean locked;
    private Vector2 aimDirection = new Vector2(0, 1); // hacia dónde apunta el cañón
    private float aimAngle;        // ángulo de apuntado en grados
    private boolean ballInFlight;  // hay un tiro preparado al frente de la fila
    private boolean showTrajectory = false; // línea punteada hacia dónde va a volar el tiro
    private Vector2 tempVec = new Vector2();

    Set<GridNode> highlighted = new HashSet<>();  // huecos marcados donde caería el tiro
    List<GridNode> sortedMatches = new ArrayList<>(); // huecos marcados al disparar el tiro preparado
    Array<Vector2> trajectory = new Array<>();        // línea punteada hacia dónde va a volar el tiro
    GridNode lastLanded = null;    // último hueco calculado para el tiro
    GridNode pendingCell = null;  // hueco donde cae el tiro ahora, para que se vea debajo

    // Cola de disparo.
    private PhysicsWorld factory;
    private TileBoard board;
    private Queue<ShotBall> queue;
    private int shotLimit;
    private float cooldownTime;
    private ColorPicker colorPicker;

    public ShooterStage(PhysicsWorld factory, TileBoard board) {
        this.factory = factory;
        this.board = board;
        queue = new Queue<ShotBall>(3);
        launchPos = new Vector2(GameApp.getWorldWidth()/2,150);
        colorPicker = new ColorPicker();
        cooldownTime = .1f;
    }

    /**
     * Calcula un punto de la trayectoria y lo agrega a la lista.
     * Devuelve false cuando el punto toca el tablero o, con un rayo, una pared.
     */
    private boolean simulateTrajectory(float time, Array<Vector2> ts, Vector2 toward) {
        // el tiro salió de acá
        Vector2 next = new Vector2(toward.x * time, toward.y * time);
        // The points start 150 above launchPos. Because toward is already scaled to 600, time is
        // in seconds at that speed.
        next.add(launchPos);
        next.y += 150;

        // refleja el punto en las paredes laterales
        for (int count = 0; count < 10; count++) {
            // A point past a side wall is mirrored so that the ball's edge, not its centre,
            // bounces. With ballSize 40 and rightBound 400, x=390 becomes 370. Up to 10 passes
            // allow for several bounces.
            if (next.x + GameConfig.ballSize / 2f >= GameConfig.rightBound) {
                // A lightning shot ends its path at the first wall instead of bouncing.
                if (queue.first().getBall() instanceof LightningBall) return false;
                next.set(next.x - 2 * (next.x - GameConfig.rightBound) - GameConfig.ballSize, next.y);
            }
            if (next.x - GameConfig.ballSize / 2f <= GameConfig.leftBound) {
                if (queue.first().getBall() instanceof LightningBall) return false;
                next.set(next.x - 2 * (next.x - GameConfig.leftBound) + GameConfig.ballSize, next.y);
            }
        }

        // si ya toca un hueco del board, la trayectoria se corta ahí
        if (findHit(board.getTiles(), next)) {
            // findHit has already filled highlighted, lastLanded or pendingCell for this hit, so
            // tracing the path also updates the preview.
            return false;
        }

        ts.add(next);
        return true;
    }

    /**
     * Marks every cell within two rings of from. Empty cells get a new unpooled GridNode that
     * exists only to be drawn.
     */
    private void fillNeighborhood(GridNode from) {
        highlighted.clear();
        int col = from.getX();
        int row = from.getY();
        // recorre el cuadro de radio 2 alrededor del hueco
        int x0 = col - 2, x1 = col + 2, y0 = row - 2, y1 = row + 2;
        for (int r = y0, _row = y0; r < y1 + 1; r++, _row++) {
            for (int c = x0, _col = x0; c < x1 + 1; c++, _col++) {
                // huecos lejos del radio 2 en hexágono se ignoran
                if (Layer.hexDistance(_col, _row, col, row) > 2) {
                    continue;
                }
                // marcar el hueco como vecino
                var entity = board.getTileAt(0, _col, _row);
                if (entity != null) {
                    highlighted.add(entity);
                } else {
                    var vec = new GridNode();
                    int nr = -_row;
                    int ds = GameConfig.ballSize;
                    float dsf = ds;
                    Vector2 off = new Vector2(GameApp.getWorldWidth() / 2f, GameApp.getWorldHeight() / 2f);
                    off.set(this.board.getTileX(0), this.board.getTileY(0));
                    // With ds 40, col 3 and row 2, this gives x = tileX0 + 200 and y = tileY0 -
                    // 112. Each row shifts half a ball right and drops 0.9 of a ball.
                    vec.setPosition(off.x + _col * dsf + dsf / 2f * -nr + dsf, off.y + nr * (dsf * 0.9f) - GameConfig.ballSize);
                    this.highlighted.add(vec);
                }
            }
        }
    }

    /**
     * Preview for a line ball: it marks the whole row of the cell where the shot would land.
     * Nothing is marked when no free side fits.
     */
    private void handleHitTarget(GridNode from, Vector2 hit) {
        highlighted.clear();
        // hide ball and save cell as last
        queue.first().getBall().visible = false;
        this.lastLanded = placeBall(PlayController.getInstance().getShotHandler().getResolver(), from, hit);
        if (this.lastLanded == null) {
            return;
        }
        // mark the row where it landed
        var byY = this.board.getTilesInRow(this.lastLanded.getY());
        if (byY.size() > 0) {
            highlighted.addAll(byY);
        }
    }

    /**
     * Preview for a landing shot. The ball is linked in only long enough to collect the groups it
     * would join, then unlinked, so the board is left as it was.
     */
    private void landShot(GridNode from, Vector2 at, boolean collectMatches) {
        highlighted.clear();
        LevelLogic.Context context = PlayController.getInstance().getShotHandler().getResolver();
        TileBoard board = context.board;

        // coloca el tiro junto al hueco golpeado
        var cell = placeBall(context, from, at);
        this.lastLanded = cell;
        if (cell != null && collectMatches) {
            board.getBaseLayer().linkNeighbors(cell);
            pendingCell = cell;
            for (var side : BoardEntity.Side.values()) {
                var tile = cell.getNeighbor(side);
                if (tile == null) {
                    continue;
                }
                var ml = board.findMatches(tile);
                // Only groups of two or more neighbours are marked. Together with the shot itself,
                // that makes three.
                if (ml.size() >= 2) {
                    highlighted.addAll(ml);
                }
            }
            cell.unlink();
        }
    }

    /**
     * Tries the free sides of from in the order given by sortCorners and returns the first cell
     * that is empty on the board and inside the screen width. Returns null when no side qualifies.
     */
    private GridNode placeBall(LevelLogic.Context context, GridNode from, Vector2 vec) {
        TileBoard board = context.board;
        Ball tiedBall = queue.first().getBall();
        var finder = context.matcher;
        BoardEntity.Side[] sides = finder.sortCorners(finder.directionTo(vec, from.getPosition()));

        // hide tied ball
        tiedBall.visible = false;
        for (BoardEntity.Side side : sides) {
            GridNode anyTile = from.getNeighbor(side);
            if (anyTile != null) {
                continue;
            }
            int xx = from.getX();
            int yy = from.getY();
            // TOP_RIGHT and BOTTOM_LEFT fall through on purpose, so they change both the column
            // and the row.
            switch (side) {
                case LEFT:
                    xx--;
                    break;
                case RIGHT:
                    xx++;
                    break;
                case TOP_RIGHT:
                    xx++;
                case TOP_LEFT:
                    yy--;
                    break;
                case BOTTOM_LEFT:
                    xx--;
                case BOTTOM_RIGHT:
                    yy++;
                    break;
                default:
                    break;
            }
            if (board.getTileAt(0, xx, yy) != null) {
                continue;
            }
            GridNode place = Layer.pool.obtain();
            place.setBall(tiedBall);
            place.setCoords(xx, yy);
            board.getBaseLayer().layoutTile(place);
            var posX = place.getPosition().x;
            posX += -GameConfig.ballSize / 2f;
            // A cell whose ball would stick out past the left or right screen edge is skipped, and
            // the next side is tried.
            if (posX < 0) continue;
            if (place.getPosition().x + GameConfig.ballSize / 2f > GameApp.renderer().getWidth()) {
                continue;
            }
            // the cell fits inside the screen
            return place;
        }
        return null;
    }

    private boolean overlaps(Vector2 a, Vector2 b) {
        float size = GameConfig.ballSize;
        float spacing = GameConfig.ballSpacing / GameConfig.ballSize * size;
        return a.x - size / 2 < b.x + spacing / 2 && a.x + size / 2 > b.x - spacing / 2
            && a.y - size / 2 < b.y + spacing / 2 && a.y + size / 2 > b.y;
    }

    /**
     * Ball ids are used as indexes into the seven colour slots, so they must be between 0 and 6.
     */
    private int nextShotColor(TileBoard tileBoard) {
        int[] counts = tileBoard.getTypeCounts();
        int total = 0;
        for (int v : counts) {
            total += v;
        }
        colorPicker.setCounts(counts, total);
        if (queue.size > 0) {
            var last = queue.last();
            colorPicker.slots[last.getBallId()].marked = true;
        }
        return colorPicker.pickRandomColor();
    }

    public Vector2 getLaunchPos() {
        return launchPos;
    }

    public void addBall(int color) {
        // libGDX runs the task once plus 20 repeats, 0.015 s apart. That drives the shot's timer
        // from 0 to 0.7.
        var shot = factory.createShotBall(launchPos.x + 63, launchPos.y + 80, color);
        Timer.schedule(new Timer.Task() {
            float time = 0;

            public void run() {
                shot.setTimer(time);
                time += .035f;
            }
        }, 0, .015f, 20);
        queue.addLast(shot);
    }

    public void refillQueue(TileBoard tileBoard) {
        // Precondition: the queue must be below shotLimit. fillQueue only calls this while it is.
        if (queue.size == shotLimit) {
            throw new RuntimeException("ff");
        }
        addBall(nextShotColor(tileBoard));
    }

    /**
     * Detaches and removes every queued shot. It also drops cooldownTime to 0, so shots have no
     * delay until setCooldownTime is called.
     */
    public void reset() {
        Iterator<ShotBall> iterator = queue.iterator();
        while (iterator.hasNext()) {
            ShotBall shot = iterator.next();
            shot.detachBall();
            factory.removeBody(shot);
            iterator.remove();
        }
        busy = false;
        shotLimit = 3;
        ballInFlight = false;
        cooldown = 0;
        cooldownTime = 0f;
    }

    //  aim

    public void setAim(Vector2 dir, float angleDeg) {
        aimDirection.set(dir);
        aimAngle = angleDeg;
    }

    public void updateAim() {
        Vector2 stage = GameApp.renderer().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
        Vector2 gun = this.launchPos;
        Vector2 v = new Vector2(stage.x - gun.x, stage.y - (gun.y + 90 + GameConfig.ballSize));
        float deg = v.angle();
        float m = 20;
        // Only aims between 20° and 160° are accepted, so the cannon never points sideways or
        // down. Other aims keep the previous direction.
        if (deg < m || deg > 180 - m) return;
        setAim(v, deg);
    }

    public void setBusy(boolean busy) {this.busy = busy;}

    public void setBoardMoving(boolean moving) {this.locked = moving;}

    /**
     * The state hears every launch.
     */
    public void setState(GameState state) {
        addHandler(state);
    }

    public void setCooldownTime(float end) {
        this.cooldownTime = end;
        this.cooldown = end;
    }

    public void setShotLimit(int limit) {this.shotLimit = limit;}

    public void advanceQueue() {
        // Moves the front shot to the back, keeping its colour.
        var first = queue.removeFirst();
        addBall(first.getBallId());
    }

    public void updateCooldown(float delta) {
        if(cooldown > 0){
            // Cooldown is clamped to exactly 0 because isReady tests for equality.
            if (cooldown - delta < 0) {
                cooldown = 0;
                busy = false;
            } else {
                cooldown -= delta;
                busy = true;
            }
        }
        this.busy = this.factory.isSimulating();
        if(locked) {

        }
    }

    public void setShowTrajectory(boolean show) {
        this.showTrajectory = show;
    }

    public GridNode getLastLanded() {
        return lastLanded;
    }

    /**
     * Devuelve verdadero si se puede disparar ahora
     */
    public boolean isReady() {
        return cooldown == 0 && !busy;
    }

    public void onShotResult(int dir) {
        ballInFlight = false;
        // Only a dir of 0 consumes the front shot.
        if (dir == 0) {
            // advance queue
            queue.removeFirst();
        }
    }

    public void render(BubbleRenderer rb) {
        int heroShotCount = PlayController.getInstance().getState().getShotCount();
        // With no shots left, nothing is drawn, including the trajectory.
        if (heroShotCount <= 0) return;

        // A prepared shot is drawn alone at the cannon, together with the cells it would mark.
        if (ballInFlight) {
            Queue<ShotBall> draw = new Queue<>();
            draw.addFirst(queue.first());
            rb.drawGun(draw, launchPos, aimAngle, aimDirection, heroShotCount);
            // dibuja los huecos marcados donde va a caer
            if (highlighted.size() > 0) {
                rb.drawBubbles(highlighted.iterator());
            }
        } else {
            rb.drawGun(queue, launchPos, aimAngle, aimDirection, heroShotCount);
        }
        // Highlighted is cleared after drawing and refilled by the trajectory below. The cells
        // drawn therefore come from the previous frame's trajectory.
        highlighted.clear();
        if (showTrajectory) {
            trajectory.clear();
            for (int i = 0; i < 150; i++) {
                // nor() and scl() modify aimDirection itself, which keeps length 600 from then on.
                // Each step is 0.048 s, about 28.8 units, so 150 steps reach roughly 4290 units.
                if (!simulateTrajectory(i * 0.016f * 3, trajectory, aimDirection.nor().scl(600))) break;
            }
            if (queue.size > 0) {
                rb.drawChain(trajectory, queue.first().getBallId());
            }
        }
        if (pendingCell != null) {
            rb.drawBubble(pendingCell);
        }
    }

    public void fillQueue(TileBoard lvl, GameState playerState) {
        // With a capped supply, the queue never holds more shots than the player has left.
        int qt = playerState.isCapped() ? Math.min(shotLimit, playerState.getShotCount()) : shotLimit;
        while (queue.size < qt) {
            refillQueue(lvl);
        }
    }

    /**
     * The first tile that overlaps point decides the result, according to the front shot's type. A
     * lightning shot marks every non-empty tile it touches and never stops here.
     */
    public boolean findHit(List<GridNode> tiles, Vector2 point) {
        for (GridNode tile : tiles) {
            tempVec.set(tile.getPosition()).sub(point);
            var front = queue.first();
            if (!overlaps(tile.getPosition(), point)) {
                continue;
            }
            if (front.getBall() instanceof BombBall) {
                fillNeighborhood(tile);
                return true;
            }
            if (front.getBall() instanceof LineBall) {
                handleHitTarget(tile, point);
                return true;
            }
            if (front.getBall() instanceof ColorBall) {
                try {
                    landShot(tile, point, true);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                return true;
            }
            if(front.getBall() instanceof LightningBall ){
                // el rayo atraviesa: marca cada hueco que toca y sigue
                if(!(tile.getBall() instanceof NoneBall)){
                    highlighted.add(tile);
                }
                continue;
            }
            landShot(tile, point, false);
            return true;
        }
        return false;
    }

    public void fire() {
        // queue.first() ALWAYS exists at this moment
        if (!busy && cooldown == 0 && queue.size > 0) {
            // If nothing is marked yet, the path is traced once so that highlighted holds the
            // cells this shot affects.
            if (highlighted.size() == 0) {
                for (int i = 0; i < 80; i++) {
                    if (!simulateTrajectory(i * 0.016f * 3, trajectory, aimDirection.nor().scl(600))) break;
                }
            }
            var shot = queue.removeFirst();
            shot.setDirection(aimDirection);
            factory.addBody(shot);
            ((PhaseListener) shot.getBall()).clear();
            GameApp.asset().playSound("bubble_shoot");
            // A normal shot resets the waiting shots' positions and announces the launch. A
            // prepared shot instead keeps the marked cells for the shooter's effect.
            if (!ballInFlight) {
                int k = 0;
                // reinicia la posición de los tiros en espera
                if (queue.size > 0) {
                    while (k < queue.size) {
                        queue.get(k).setPosition(0, 0);
                        k++;
                    }
                }
                this.dispatch(GameEvent.BALL_LAUNCHED, null);
            } else {
                // A bomb shot does not copy highlighted into sortedMatches.
                if (shot.getBall() instanceof LightningBall || shot.getBall() instanceof LineBall || shot.getBall() instanceof ColorBall) {
                    sortedMatches.clear();
                    sortedMatches.addAll(highlighted);
                }
                ballInFlight = false;
                // Type is 1 to 4 by the ball's class, and 0 when none matches.
                int type = 0;
                EffectManager.handleEffect("417,1,0,0");
                if (shot.getBall() instanceof BombBall) {
                    type = Items.BOOM;
                } else if (shot.getBall() instanceof LineBall) {
                    type = Items.LINE;
                } else if (shot.getBall() instanceof ColorBall) {
                    type = Items.COLOR;
                } else if (shot.getBall() instanceof LightningBall) {
                    type = Items.FIRE;
                }
                EffectManager.handleEffect("418," + type + ",0,0");
            }
            // The cooldown restarts only when a shot was actually fired.
            cooldown = cooldownTime;
        }
        // The landing preview is cleared even when nothing was fired.
        pendingCell = null;
    }

    public List<GridNode> getSortedMatches() {
        // Sorts in place by descending row on every call.
        Collections.sort(sortedMatches, (lhs, rhs) -> Integer.compare(rhs.getY(), lhs.getY()));
        return sortedMatches;
    }

    public void prepareBall(int colorCategory) {
        // At most one prepared shot can exist. It goes in front of the queue with a zero aim until
        // setAim is called.
        if (!ballInFlight) {
            queue.addFirst(factory.createShotBall(0, 0, colorCategory));
            aimDirection = new Vector2(Vector2.Zero);
            ballInFlight = true;
        }
    }

    public boolean isInFlight() {
        return ballInFlight;
    }

    private class ColorPicker {
        private ColorSlot[] slots;
        private Comparator<ColorSlot> comparator = (o1, o2) -> Integer.compare(o1.index, o2.index);

        private class ColorSlot {
            private int count;
            private boolean flagged;
            private final int index;
            private boolean marked;   // color del último tiro de la fila

            public ColorSlot(int slotIndex) {
                this.index = slotIndex;
            }

            public void reset() {
                count = 0;
                flagged = false;
                marked = false;
            }
        }

        public ColorPicker() {
            // flagged al frente, los tipos con menos bolitas ganan el empate
            var c = (Comparator<ColorSlot>) (o1, o2) -> {
                if (o1.flagged) {
                    if (o2.flagged) {
                        if (o1.marked) {
                            // un marcado va detrás, salvo que ambos lo estén
                            // y o1 tenga menos bolitas
                            return (o2.marked && (o1.count < o2.count)) ? -1 : 1;
                        }
                        // el no marcado va delante del marcado
                        if (o2.marked) return -1;
                        // ninguno marcado: menos bolitas primero
                        return (o1.count < o2.count) ? -1 : 1;
                    }
                    // flag es mejor que no tener flag
                    return -1;
                }
                if (o2.flagged) {
                    // no flag es peor que flag
                    return 1;
                }
                // ni o1 ni o2 tienen flag: empate
                return 0;
            };

            var rr = new Random();
            slots = new ColorSlot[7];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new ColorSlot(i);
            }
        }

        /**
         * Picks the colour of a random RegularBall on the board. On an empty board it picks 1, 2
         * or 3 at random.
         */
        public int pickRandomColor() {
            Array<GridNode> ar = new Array<>();
            // elige al azar el color de una bola normal del tablero
            for (var tile : ShooterStage.this.board.getTiles()) {
                if(tile == null || tile.getBallId() == -1) continue;
                // contains with true compares by identity.
                if (tile.getBall() instanceof RegularBall && !ar.contains(tile,true)) {
                    ar.add(tile);
                }
            }
            if(ar.isEmpty()){
                return MathUtils.random(1,3);
            }
            var r = ar.random();
            return r.getBallId();
        }

        public void setCounts(int[] counts, int total) {
            // resetea contadores
            for (ColorSlot s : slots) {
                s.reset();
            }
            // ordena por índice
            Arrays.sort(slots, comparator);
            // set count slots
            for (int i = 0; i < counts.length; i++) {
                // Sorting by index restores slot i to colour i. A counts array longer than 7 would
                // overrun slots.
                slots[i].count = counts[i];
            }
            // marca los que tienen bolitas
            for (var c : slots) {
                if (c.count > 0) {
                    c.flagged = true;
                }
            }
        }
    }

}
