/*
 * Adds nothing to ItemGroup; the constructor only forwards the size.
 */
package sdk.utils.component;

/**
 * The GridCell that AssetLoader.dtoGroup builds; it is also an ItemGroup.
 */
public class DtoGroup extends ItemGroup {
    public DtoGroup(float w, float h) {
        super(w, h);
    }
}
