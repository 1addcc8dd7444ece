/*
 * Builds a ProgressGrid from a column count and a pad. It is created with new rather than through
 * a shared instance, so the constructor runs commonReset itself; nCol and pad start at 0.
 */
package sdk.utils.builder;

import sdk.utils.component.ProgressGrid;

public class GridBuilder extends TableBuilder<ProgressGrid>
{
    private int nCol;
    private int pad;

    public GridBuilder() {
        commonReset();
    }

    public GridBuilder col(final int col) {
        this.nCol = col;
        return this;
    }

    public GridBuilder pad(final int pad) {
        this.pad = pad;
        return this;
    }

    @Override
    public ProgressGrid build() {
        ProgressGrid grid = new ProgressGrid(nCol, pad);
        internalBuild(grid);
        return grid;
    }
}
