/*
 * Builds HorizontalGroups through one shared static instance that newBuilder resets and returns;
 * space and align are set on the group before the common settings are applied.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class HorizontalGroupBuilder extends ActorBuilder<HorizontalGroup> {
    private static final HorizontalGroupBuilder inst = new HorizontalGroupBuilder();
    private int space;

    private HorizontalGroupBuilder()
    {

    }

    public static HorizontalGroupBuilder newBuilder(final ResourceAdapter adapter) {
        inst.adapter = adapter;
        inst.commonReset();
        return inst;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        // inst is the only instance, so writing inst.space is the same as writing this.space.
        inst.space = 0;
    }

    public HorizontalGroupBuilder space(final int pixels) {
        this.space = pixels;
        return this;
    }
    @Override
    public HorizontalGroup build() {
        HorizontalGroup group = new HorizontalGroup();
        group.space(space).align(align);
        internalBuild(group);

        return  group;
    }

    @Override
    protected void internalBuild(HorizontalGroup group) {
        super.internalBuild(group);
    }
}
