/*
 * Builds VerticalGroup layouts with a child spacing and the inherited alignment, from a shared
 * builder object that newBuilder resets.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public class VerticalGroupBuilder extends ActorBuilder<VerticalGroup> {
    private final static VerticalGroupBuilder inst = new VerticalGroupBuilder();
    private int space;


    private VerticalGroupBuilder() {
    }

    public static VerticalGroupBuilder newBuilder(ResourceAdapter adapter) {
        inst.adapter = adapter;
        inst.commonReset();
        return inst;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        // Writing through inst is the same as writing through this, since inst is the only
        // instance ever created.
        inst.space = 0;
    }

    public VerticalGroupBuilder space(int space) {
        this.space = space;
        return this;
    }

    @Override
    public VerticalGroup build() {
        VerticalGroup vGroup = new VerticalGroup();
        // Spacing and alignment are set before the inherited settings are applied.
        vGroup.space(space).align(align);
        internalBuild(vGroup);

        return vGroup;
    }

    @Override
    protected void internalBuild(VerticalGroup vGroup) {
        super.internalBuild(vGroup);
    }
}
