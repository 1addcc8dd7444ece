/*
 * Hands out one ExposureDataBuilder for both the screen node and the view nodes; that builder has
 * no fields, so sharing it carries nothing from one build to the next.
 */
package exposure.processing;

/**
 * Gives the builders for a flush. One builder serves both: it takes a null view as the screen, the
 * root of the tree, and any other view as a node in it.
 */
public class ViewDataFactory {
    private final ExposureDataBuilder builder = new ExposureDataBuilder();

    public ExposureDataBuilder getTreeBuilder() {
        return this.builder;
    }

    public ExposureDataBuilder getViewBuilder() {
        return this.builder;
    }
}
