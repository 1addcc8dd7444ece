/*
 * Wraps a BallType and forwards id and name lookups to it; visible is a public flag that starts
 * true.
 */
package app.ball;

public class Ball {
    public boolean visible = true;
    private final BallType type;

    public Ball(BallType type) {
        this.type = type;
    }

    public BallType getType() {
        return type;
    }

    public int getId() {
        return type.getId();
    }

    public String getName() {
        return type.getName();
    }

}
