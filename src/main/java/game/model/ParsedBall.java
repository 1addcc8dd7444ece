/*
 * Mutable record of one ball's tile map id, tile id and x, y position.
 */
package game.model;

public class ParsedBall {

	public int tilemapID, tileID, x, y;

	public int getTileID() {
		return tileID;
	}

	public int getTilemapID() {
		return tilemapID;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	
}
