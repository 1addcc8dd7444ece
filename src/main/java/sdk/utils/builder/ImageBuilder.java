/*
 * Builds scene2d Images from one of three sources: an atlas region or a nine patch looked up
 * through the ResourceAdapter, or a solid color overlay. Choosing a source clears the other two,
 * so the last call wins; if none is chosen, an empty Image is made. newBuilder resets the one
 * shared static instance.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import sdk.utils.GUtils;

public class ImageBuilder extends ActorBuilder<Image> {
    private static final ImageBuilder inst = new ImageBuilder();
    private TextureRegion region;
    private NinePatch ninePatch;
    private Color solidColor;
    private float alpha;

    private ImageBuilder() {

    }

    public static ImageBuilder newBuilder(final ResourceAdapter adapter) {
        //noinspection Duplicates
        inst.adapter = adapter;
        inst.commonReset();
        return inst;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        inst.region = null;
        inst.ninePatch = null;
        inst.solidColor = null;
        // alpha is read only for the solid source; 1 is fully opaque.
        inst.alpha = 1f;
    }

    public ImageBuilder nPatch(final String nPatchName, int left, int right, int top
            , int bot) {
        // Needs the adapter set by newBuilder; the split sizes are passed through to it.
        this.ninePatch = adapter.ninePatch(nPatchName, left, right
                , top, bot);
        this.region = null;
        this.solidColor = null;
        return this;
    }

    public ImageBuilder region(final String regionName) {
        this.region = adapter.tg(regionName);
        this.ninePatch = null;
        this.solidColor = null;
        return this;
    }

    public ImageBuilder solid(final String rgb, final float alpha) {
        this.solidColor = Color.valueOf(rgb);
        this.alpha = alpha;
        this.region = null;
        this.ninePatch = null;
        return this;
    }

    @Override
    public Image build() {
        Image image = null;
        // A region image takes its size from the region and ignores w and h, while nine patch and
        // solid images are given w by h explicitly.
        if (region != null) {
            image = new Image(region);

        } else if (ninePatch != null) {
            image = new Image(ninePatch);
            image.setSize(w, h);
        } else if (solidColor != null) {
            image = GUtils.createOverlay(solidColor, w, h, alpha);
        } else {
            image = new Image();
        }

        internalBuild(image);
        return image;
    }

    @Override
    protected void internalBuild(Image image) {
        super.internalBuild(image);
        // Positions the drawable inside the image bounds, using Align.left from the reset unless
        // the chain changed it.
        image.setAlign(align);
    }
}
