/*
 * Holds GameEventHandler instances and passes each event and payload to all of them. Duplicates
 * are kept, so a handler added twice runs twice.
 */
package app.events;

import game.shooter.GameEvent;

import java.util.LinkedList;

/* 轻量 GameEvent 总线：维护处理器列表，dispatch 时按注册顺序依次调用。 */

public class EventBus {
    private LinkedList<GameEventHandler> handlers;

    public EventBus() {
        handlers = new LinkedList<>();
    }

    public void addHandler(GameEventHandler handler) {
        handlers.add(handler);
    }

    public void dispatch(GameEvent event, Object object) {
        // Adding a handler from inside dispatch makes this LinkedList iterator throw
        // ConcurrentModificationException.
        for (GameEventHandler h : handlers) {
            h.handle(event, object);
        }
    }
}
