/*
 * Wall ball with no behaviour beyond Ball's forwarding of type data.
 */
package app.ball;

public class WallBall extends Ball {
    WallBall(BallType tileType) {
        super(tileType);
    }
}
