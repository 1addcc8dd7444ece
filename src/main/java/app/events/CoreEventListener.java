/*
 * Marker interface adding no methods to GameEventListener's node-and-board callback.
 */
package app.events;

public interface CoreEventListener   extends GameEventListener{ }
