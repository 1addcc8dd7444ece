/*
 * A board cell that holds grid coordinates, a rotation angle, a mark flag and direct links to up
 * to six neighbors in a hexagonal layout. setNeighbor writes one side only, while unlink clears
 * each existing link on both ends so no neighbor keeps pointing back at this node. Nodes order by
 * x and then y, and they are poolable: reset clears position, angle and mark.
 */
package board;

import com.badlogic.gdx.utils.Pool;

import app.ball.BoardEntity;
import sdk.utils.GridPoint;

public class GridNode extends BoardEntity implements Comparable<GridNode>, Pool.Poolable {
    private static class Links {
        GridNode left;
        GridNode topLeft;
        GridNode topRight;
        GridNode right;
        GridNode bottomRight;
        GridNode bottomLeft;
    }

    private final GridPoint position = new GridPoint();
    private final Links links = new Links();
    boolean marked;
    float angle;

    /**
     * Clears both directions, the neighbor's link on the opposite side and then this node's own
     * link; an empty side is skipped.
     */
    private void unlinkSide(Side side) {
        GridNode lnk = getNeighbor(side);
        if (lnk != null) {
            lnk.setNeighbor(opposite(side), null);
            setNeighbor(side, null);
        }
    }

    private void unlinkAll() {
        unlinkSide(Side.TOP_LEFT);
        unlinkSide(Side.TOP_RIGHT);
        unlinkSide(Side.RIGHT);
        unlinkSide(Side.BOTTOM_RIGHT);
        unlinkSide(Side.BOTTOM_LEFT);
        unlinkSide(Side.LEFT);
    }

    public void setAngle(float angle){
        this.angle = angle;
        // Only 360 or more wraps, and it wraps to 0 rather than subtracting, so 370 becomes 0;
        // negative values are kept as given.
        if(angle >= 360)
            this.angle = 0;
    }

    public void unlink(){
        unlinkAll();
    }

    @Override
    public int compareTo(GridNode o) {
        // x decides first and y only breaks ties, so (1,5) sorts before (2,0).
        int cmp = Integer.compare(position.x, o.position.x);
        return cmp == 0 ? Integer.compare(position.y, o.position.y) : cmp;
    }

    @Override
    public void reset() {
        super.reset();
        position.set(0, 0);
        angle=0;
        marked=false;
    }

    public void mark() {
        marked=true;
    }

    public GridNode getNeighbor(Side side) {
        switch (side) {
            case BOTTOM_RIGHT:
                return links.bottomRight;
            case BOTTOM_LEFT:
                return links.bottomLeft;
            case LEFT:
                return links.left;
            case TOP_LEFT:
                return links.topLeft;
            case TOP_RIGHT:
                return links.topRight;
            case RIGHT:
                return links.right;
        }
        // Reached only for a side outside the six cases above.
        throw new RuntimeException("Wrong side?(" + side + ")");
    }


    public float getAngle() {
        return angle;
    }

    public int getX() {
        return position.x;
    }

    public int getY() {
        return position.y;
    }

    public void setXY(int x, int y){
        position.set(x,y);
    }

    /**
     * One-way: unlike unlinkSide, the neighbor's own link is left unchanged.
     */
    void setNeighbor(Side side, GridNode node) {
        switch (side) {
            case BOTTOM_RIGHT:
                links.bottomRight = node;
                break;
            case BOTTOM_LEFT:
                links.bottomLeft = node;
                break;
            case LEFT:
                links.left = node;
                break;
            case TOP_LEFT:
                links.topLeft = node;
                break;
            case TOP_RIGHT:
                links.topRight = node;
                break;
            case RIGHT:
                links.right = node;
                break;
        }
    }

    public void setCoords(int x, int y) {
        position.set(x, y);
    }
}
