/*
 * The single callback through which game events and their payloads arrive.
 */
package app.events;

import game.shooter.GameEvent;

/**
 * The Object argument is untyped; each handler must know what the event carries.
 */
public interface GameEventHandler {
   void handle(GameEvent event, Object object);
}
