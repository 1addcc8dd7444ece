/*
 * Plain Ball for NONE_BALL, constructible only inside its package.
 */
package app.ball;

public class NoneBall extends Ball {

    NoneBall(BallType tileType) {
        super(tileType);
    }

}
