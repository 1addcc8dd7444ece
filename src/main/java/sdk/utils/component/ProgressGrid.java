/*
 * A GridTable whose children are GridCell actors, laid out with col columns and pad spacing.
 */
package sdk.utils.component;

public class ProgressGrid extends GridTable<GridCell> {
    public ProgressGrid(int col, float pad) {
        super(col, pad);
    }
}
