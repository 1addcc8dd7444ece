/*
 * Builds HorizontalProgress widgets: newBuilder resets the shared builder and sets the adapter,
 * the setters record two texture keys, an offset and a starting percent, and build resolves both
 * keys through adapter.tg, then applies the inherited container settings and finally the percent.
 */
package sdk.utils.builder;

import sdk.utils.component.view.HorizontalProgress;

public class ProgressBarBuilder extends ContainerBuilder<HorizontalProgress> {
    /**
     * Shared single instance; a newBuilder call discards any settings that were not yet built.
     */
    private final static ProgressBarBuilder inst = new ProgressBarBuilder();
    private float offSetX;
    private float offSetY;
    private float percent;
    private String frame;
    private String progress;

    private ProgressBarBuilder() {
    }

    public static ProgressBarBuilder newBuilder(ResourceAdapter adapter) {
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

    public ProgressBarBuilder frame(String frame) {
        this.frame = frame;
        return this;
    }

    public ProgressBarBuilder offset(float offSetX, float offSetY) {
        this.offSetX = offSetX;
        this.offSetY = offSetY;
        return this;
    }

    public ProgressBarBuilder percent(float percent) {
        this.percent = percent;
        return this;
    }

    public ProgressBarBuilder progress(String progress) {
        this.progress = progress;
        return this;
    }

    @Override
    public HorizontalProgress build() {
        // Texture keys are resolved only here, so frame and progress may be set in any order after
        // newBuilder.
        HorizontalProgress horizontalProgress = new HorizontalProgress(adapter.tg(frame),
                adapter.tg(progress), offSetX, offSetY);
        internalBuild(horizontalProgress);
        return horizontalProgress;
    }

    @Override
    protected void internalBuild(HorizontalProgress progressBar) {
        super.internalBuild(progressBar);
        // Percent is applied last, after the inherited container settings; after a reset it is 0.
        progressBar.setPercent(percent, true);
    }
}
