/*
 * Holds per-round combo, score and star-gain flag; reset clears all three.
 */
package model.composite;

public class PlayData {
    public int combo;
    public int score;
    public boolean starGain;

    public void reset() {
        starGain = false;
        score = 0;
        combo = 0;
    }
}
