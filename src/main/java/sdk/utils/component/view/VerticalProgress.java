/*
 * A vertical bar made of a full background image and a foreground image whose region copy is cut
 * to a height. setPercent maps 0 to 100 onto that height, at once or through a timed action. The
 * foreground is flipped on Y around its centre, so it draws its cropped strip upside down inside
 * its own bounds.
 */
package sdk.utils.component.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class VerticalProgress extends Group {
    private final Image progress;
    private final TextureRegion originTG, targetTG;
    private float sliceSpeed = 0.2F, percent = 0;

    public VerticalProgress(TextureRegion rBaseProgress, TextureRegion rShowProgress, float x, float y) {
        setSize(rBaseProgress.getRegionWidth(), rBaseProgress.getRegionHeight());
        Image background = new Image(rBaseProgress);
        progress = new Image(rShowProgress);
        originTG = rShowProgress;
        targetTG = new TextureRegion(rShowProgress);
        targetTG.setRegionHeight(0);
        progress.setDrawable(new TextureRegionDrawable(targetTG));
        progress.setHeight(0);
        progress.setScaleY(-1F);
        // setOrigin(Align.center) uses the size the image has now, so it is called again after
        // each height change to keep the flip centred.
        progress.setOrigin(Align.center);
        progress.setPosition(x, y);

        addActor(background);
        addActor(progress);
    }

    private void slideProgress(float per, boolean ani) {
        if (per > 1) return;
        // With a 150-pixel show region, setPercent(50) gives a per of 0.5 and a to of 75 pixels.
        int to = (int) ((originTG.getRegionHeight()) * per);
        int from = targetTG.getRegionHeight();
        if (ani) {
            int diff = to - from;
            // from and diff are fixed when the call is made. The action eases with fastSlow over
            // sliceSpeed seconds, and each step sets the region height, the image height and the
            // origin again.
            addAction(new TemporalAction(sliceSpeed) {
                @Override
                protected void begin() {
                    setInterpolation(Interpolation.fastSlow);
                    super.begin();
                }

                @Override
                protected void update(float percent) {
                    targetTG.setRegionHeight(from + (int) (diff * percent));
                    progress.setHeight(from + diff * percent);
                    progress.setOrigin(Align.center);
                }
            });
        } else {
            targetTG.setRegionHeight(to);
            progress.setHeight(to);
            progress.setOrigin(Align.center);
        }
    }


    public float getPercent() {
        return percent;
    }

    /**
     * Sets the height to zero but does not recompute the origin, and leaves the stored percent
     * unchanged.
     */
    public void reset() {
        targetTG.setRegionHeight(0);
        progress.setHeight(0);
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
