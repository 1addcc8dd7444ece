/*
 * Game event listener that also answers whether it accepts an integer event type.
 */
package app.events;

//过滤监听器
public interface FilterListener   extends GameEventListener {
    boolean accepts(int type);
}
