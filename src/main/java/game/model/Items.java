/*
 * Integer codes for four item kinds, numbered 1 to 4.
 */
package game.model;

public class Items {
	public static final int BOOM = 1;
	public static final int LINE = 2;
	public static final int COLOR = 3;
	public static final int FIRE = 4;

}
