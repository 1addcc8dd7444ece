package app.ball;

/**
 * Built by BallFactory for WALL_BALL; adds nothing to Ball.
 */
public class WallBall2 extends Ball {
    WallBall2(BallType tileType) {
        super(tileType);
    }
}
