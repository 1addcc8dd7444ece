/*
 * Lists the event kinds posted on the game's EventBus; a receiver must cast the payload to the
 * type noted beside each constant, and a null payload carries nothing.
 */
package game.shooter;

/**
 * Events carried by the EventBus of the shooter, the board and the game state. The payload each
 * one carries is noted beside it.
 */
public enum GameEvent {
    BALL_LAUNCHED,                   // null; a normal shot left the cannon
    REWARDED_MOVES,                  // null; moves were added after the level ran out
    TILEMAP_INITIALIZED,             // List<GridNode>; a layer finished its first layout
    TILE_DESTROYED,                  // GridNode; a tile left the board
    NOTIFICATION_ALL_TILE_DESTROYED, // null; only empty tiles remain
    ASTRONAUTS_FOUND,                // Short; astronauts on a new tile map
    NO_COLOR_MATCH,                  // null; a group of one
    SAME_COLOR_MATCH                 // Integer; size of the matched group
}
