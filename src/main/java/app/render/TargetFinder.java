/*
 * Target-selection helpers for a shot ball: accept a node the ball is level with or above, find
 * the first node within a timer-grown box, order six board sides by distance from a point, and
 * give a normalised direction. The Vector2 and Side[] returned by directionTo and sortCorners are
 * fields reused on every call, so the next call overwrites them and a caller keeping a result must
 * copy it.
 */
package app.render;

import com.badlogic.gdx.math.Vector2;

import app.ball.BoardEntity;
import app.ball.ShotBall;
import app.layout.GameConfig;
import board.GridNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//目标选择
public class TargetFinder {
    private Vector2 direction = new Vector2();
    private Vector2 scratch = new Vector2();
    /**
     * Six reusable distance entries, refilled by every sortCorners call.
     */
    private ArrayList<CornerDistance> corners = new ArrayList<CornerDistance>(6);
    private Comparator<CornerDistance> byDistance;
    private BoardEntity.Side[] sortedCorners;

    public TargetFinder() {
        for (int i = 0; i < 6; i++) {
            corners.add(new CornerDistance());
        }
        byDistance = (a, b) -> Float.compare(a.distance, b.distance);
        sortedCorners = new BoardEntity.Side[6];
    }

    public GridNode pickAbove(GridNode node, ShotBall shotBall) {
        // The node is returned when the ball's y is at or above the node's y; otherwise the result
        // is null.
        if (shotBall.getPosition().y >= node.getPosition().y) return node;
        return null;
    }

    //半径范围内的第一个目标
    public GridNode findNearby(List<GridNode> points, ShotBall shotBall) {
        float radius = GameConfig.ballSize / 2;
        // The half-size grows with the timer: if ballSize were 40, radius 20 with timer 0.5
        // becomes 20 + 0.5 × 20 × 0.8 = 28.
        radius += shotBall.getTimer() * radius * 0.8f;
        for (GridNode target : points) {
            scratch.set(target.getPosition()).sub(shotBall.getPosition());
            // The test is a per-axis box, not a circle, and the first match in list order wins.
            if (Math.abs(scratch.x) <= radius && Math.abs(scratch.y) <= radius)
                return target;
        }
        return null;
    }


    public BoardEntity.Side[] sortCorners(Vector2 origin) {
        // The six (x, y) pairs are matched in order to TOP_LEFT, TOP_RIGHT, RIGHT, BOTTOM_RIGHT,
        // BOTTOM_LEFT and LEFT.
        float[] corners_ = cornerPoints();
        int i = 0;
        CornerDistance cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[0], corners_[1], origin.x, origin.y);
        cd.corner = BoardEntity.Side.TOP_LEFT;

        cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[2], corners_[3], origin.x, origin.y);
        cd.corner = BoardEntity.Side.TOP_RIGHT;

        cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[4], corners_[5], origin.x, origin.y);
        cd.corner = BoardEntity.Side.RIGHT;

        cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[6], corners_[7], origin.x, origin.y);
        cd.corner = BoardEntity.Side.BOTTOM_RIGHT;

        cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[8], corners_[9], origin.x, origin.y);
        cd.corner = BoardEntity.Side.BOTTOM_LEFT;

        cd = corners.get(i++);
        cd.distance = Vector2.dst(corners_[10], corners_[11], origin.x, origin.y);
        cd.corner = BoardEntity.Side.LEFT;

        // Collections.sort is stable, so sides at equal distance keep the order assigned above.
        Collections.sort(corners, byDistance);

        for (i = 0; i < 6; i++) {
            sortedCorners[i] = corners.get(i).corner;
        }

        return sortedCorners;
    }

    // 方向
    public Vector2 directionTo(Vector2 from, Vector2 to) {

        // Points from 'to' toward 'from'; when both are equal the length is zero and libGDX nor
        // leaves the zero vector unchanged.
        direction.set(from).sub(to);
        direction.nor();

        return direction;
    }

    //俩俩组合
    public float[] cornerPoints() {
        // A new array is built on every call, copying the first twelve values in x, y pairs.
        float[] corners = new float[12];
        for (int i = 0; i < corners.length; i += 2) {
            // OFFSET_ANGLES must hold at least 12 values.
            corners[i] = BoardEntity.OFFSET_ANGLES[i];
            corners[i + 1] = BoardEntity.OFFSET_ANGLES[i + 1];
        }
        return corners;
    }

    private class CornerDistance {
        public float distance;
        public BoardEntity.Side corner;
    }
}
