/*
 * Builds VerticalProgress widgets from one shared builder object: newBuilder resets it and sets
 * the adapter, the setters record a frame key, a progress key, an offset and a starting percent,
 * and build resolves both keys through adapter.tg before applying the inherited container settings
 * and then the percent.
 */
package sdk.utils.builder;

import sdk.utils.component.view.VerticalProgress;

public class ProgressRingBuilder extends ContainerBuilder<VerticalProgress> {
    /**
     * Shared single instance; each newBuilder call wipes settings not yet built.
     */
    private final static ProgressRingBuilder inst = new ProgressRingBuilder();
    private float offSetX;
    private float offSetY;
    private float percent;
    private String frame;
    private String progress;

    private ProgressRingBuilder() {
    }

    public static ProgressRingBuilder newBuilder(ResourceAdapter adapter) {
        inst.commonReset();
        inst.adapter = adapter;
        return inst;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        this.frame = "";
        this.progress = "";
        this.offSetX = 0f;
        this.offSetY = 0f;
        this.percent = 0f;
    }

    public ProgressRingBuilder frame(String frame) {
        this.frame = frame;
        return this;
    }

    public ProgressRingBuilder offset(float offSetX, float offSetY) {
        this.offSetX = offSetX;
        this.offSetY = offSetY;
        return this;
    }

    public ProgressRingBuilder percent(float percent) {
        this.percent = percent;
        return this;
    }

    public ProgressRingBuilder progress(String progress) {
        this.progress = progress;
        return this;
    }

    @Override
    public VerticalProgress build() {
        // Texture lookups happen only at build time, so the key setters can come in any order.
        VerticalProgress progressRing = new VerticalProgress(adapter.tg(frame), adapter.tg(progress), offSetX, offSetY);
        internalBuild(progressRing);
        return progressRing;
    }

    @Override
    protected void internalBuild(VerticalProgress progressRing) {
        super.internalBuild(progressRing);
        // Percent goes on last, after the inherited container settings; after a reset it is 0.
        progressRing.setPercent(percent, true);
    }
}
