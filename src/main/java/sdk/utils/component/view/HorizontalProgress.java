/*
 * A horizontal bar made of a full background image and a foreground image. The foreground draws a
 * copy of the show region that is cut to a width. setPercent takes 0 to 100, turns it into a
 * fraction of the show region's width, and crops both the region and the image to that width,
 * either at once or through a timed action.
 */
package sdk.utils.component.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class HorizontalProgress extends Group {
    private final Image progress;
    private final TextureRegion originTG, targetTG;
    private float sliceSpeed = 0.2F, percent = 0;

    public HorizontalProgress(TextureRegion rBaseProgress, TextureRegion rShowProgress, float x, float y) {
        setSize(rBaseProgress.getRegionWidth(), rBaseProgress.getRegionHeight());
        Image background = new Image(rBaseProgress);
        progress = new Image(rShowProgress);
        originTG = rShowProgress;
        // A copy, so cropping the width never changes the caller's region, which remains the
        // full-width reference in originTG.
        targetTG = new TextureRegion(rShowProgress);
        targetTG.setRegionWidth(0);
        progress.setDrawable(new TextureRegionDrawable(targetTG));
        progress.setWidth(0);
        progress.setPosition(x, y);

        addActor(background);
        addActor(progress);
    }

    private void slideProgress(float per, boolean ani) {
        if (per > 1) return;
        // With a 200-pixel show region, setPercent(40) gives a per of 0.4 and a to of 80 pixels.
        int to = (int) ((originTG.getRegionWidth()) * per);
        int from = targetTG.getRegionWidth();
        if (ani) {
            int diff = to - from;
            // from and diff are fixed when the call is made, so a new call during an animation
            // starts from the width shown at that moment and adds a second action.
            addAction(new TemporalAction(sliceSpeed) {
                @Override
                protected void begin() {
                    setInterpolation(Interpolation.fastSlow);
                    super.begin();
                }

                @Override
                protected void update(float percent) {
                    // The region width is cut to whole pixels, while the image width keeps the
                    // fractional value.
                    targetTG.setRegionWidth(from + (int) (diff * percent));
                    progress.setWidth(from + diff * percent);
                }
            });
        } else {
            targetTG.setRegionWidth(to);
            progress.setWidth(to);
        }
    }


    public float getPercent() {
        return percent;
    }

    /**
     * Empties the bar but leaves the stored percent unchanged.
     */
    public void reset() {
        targetTG.setRegionWidth(0);
        progress.setWidth(0);
    }

    public void setPercent(float percent, boolean ani) {
        // Negative values are ignored. Values above 100 are stored, but slideProgress leaves the
        // bar as it is.
        if (percent < 0) return;
        this.percent = percent;
        slideProgress(percent * 0.01F, ani);
    }

    public void setSliceSpeed(float sliceSpeed) {
        this.sliceSpeed = sliceSpeed;
    }
}
