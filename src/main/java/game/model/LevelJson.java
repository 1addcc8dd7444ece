/*
 * Plain level record that libGDX Json fills: move, speed, egg type count, cell rows.
 */
package game.model;

public class LevelJson {

	public int move, speed, count_egg_type,rows[][];
	

	public LevelJson() {}
	public LevelJson(int move, int speed, int count_egg_type,
			int[][] rows) {
		this.move = move;
		this.speed = speed;
		this.count_egg_type = count_egg_type;
		this.rows = rows;
	}
}
