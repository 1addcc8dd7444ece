/*
 * Enumerates ball kinds, each with a numeric id and a category. fromId maps an id back to its
 * constant, and getName builds a lookup key from the id.
 */
package app.ball;

public enum BallType {
    // @formatter:off
    NONE_BALL       (0,   BallCategory.NONE),
    REGULAR_BALL1   (1,   BallCategory.REGULAR),
    REGULAR_BALL2   (2,   BallCategory.REGULAR),
    REGULAR_BALL3   (3,   BallCategory.REGULAR),
    REGULAR_BALL4   (4,   BallCategory.REGULAR),
    REGULAR_BALL5   (5,   BallCategory.REGULAR),
    REGULAR_BALL6   (6,   BallCategory.REGULAR),
    /**
     * Ids jump from 6 to 9 and from 12 to 21, so fromId throws for ids 7, 8 and 13 to 20.
     */
    WALL_BALL       (9,   BallCategory.SPECIAL),
    ICE_BALL        (10,  BallCategory.SPECIAL),
    HOLE_BALL       (11,  BallCategory.SPECIAL),
    RANDOM_BALL     (12,  BallCategory.SPECIAL),
    BOMB_BALL       (21,  BallCategory.POWERUP),
    FIRE_BALL       (22,  BallCategory.POWERUP),
    LINE_BALL       (23,  BallCategory.POWERUP),
    COLOR_BALL      (24,  BallCategory.POWERUP)
;
    // @formatter:on


    public enum BallCategory {
        NONE,
        REGULAR,
        POWERUP,
        ASTRONAUT,
        SPECIAL
    }

    private int id;
    private BallCategory category;
    private String prefix;

    BallType(int id, BallCategory category) {
        this.id = id;
        this.category = category;
        // Every constant gets the same prefix "e", so getName for LINE_BALL gives "e23" and for
        // NONE_BALL gives "e0".
        prefix = "e";
    }

    /**
     * Scans values() in order and throws a RuntimeException for an unknown id such as 7; it does
     * not fall back to NONE_BALL.
     */
    public static BallType fromId(int id) {
        for(BallType type : values()){
            if(type.id == id ) return type;
        }
        throw new RuntimeException("Unknown ID:" + id);
    }

    public int getId() {
        return id;
    }

    public BallCategory getCategory() {
        return category;
    }

    public String getName() {
        return prefix + id;
    }
}
