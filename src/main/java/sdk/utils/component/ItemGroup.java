/*
 * Adds nothing to GridCell; the constructor only forwards the size.
 */
package sdk.utils.component;

/**
 * The GridCell as the level map and the other-games panel name it.
 */
public class ItemGroup extends GridCell {
    public ItemGroup(float w, float h) {
        super(w, h);
    }
}
