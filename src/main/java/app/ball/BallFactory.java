/*
 * Builds a new Ball for a given BallType, one instance per call, and createFromId first turns a
 * numeric id into its type through BallType.fromId. A null type fails at the switch with a
 * NullPointerException before any case runs.
 */
package app.ball;

/**
 * Class names follow type names, except that FIRE_BALL gives LightningBall. All six regular
 * colours share RegularBall.
 */
public class BallFactory {
    public static Ball create(BallType tileType) {
        switch (tileType) {
            case NONE_BALL:
                return new NoneBall(tileType);
            case REGULAR_BALL1:case REGULAR_BALL2:case REGULAR_BALL3:
            case REGULAR_BALL4:case REGULAR_BALL5:case REGULAR_BALL6:
                return new RegularBall(tileType);
            case ICE_BALL:
                return new IceBall(tileType);
            case WALL_BALL:
                return new WallBall(tileType);
            case HOLE_BALL:
                return new HoleBall(tileType);
            case RANDOM_BALL:
                return new RandomBall(tileType);
            case BOMB_BALL:
                        // BombBall is the only branch built without passing the type.
                        return new BombBall();
            case FIRE_BALL:
                return new LightningBall(tileType);
            case COLOR_BALL:
                return new ColorBall(tileType);
            case LINE_BALL:
                return  new LineBall(tileType);

        }
        // Reached only when no case returns, so a constant added to BallType without a case here
        // fails at creation with its name in the message.
        throw new RuntimeException("Not Implemented Tile!(" + tileType.name() + ")");
    }

    public static Ball createFromId(int type) {
        return create(BallType.fromId(type));
    }

}
