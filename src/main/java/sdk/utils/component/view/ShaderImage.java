/*
 * An Image that can draw itself with its own shader program, applying uniforms through an
 * ApplyUniform callback when one is set. Instances come only from the nested Builder, which keeps
 * either a texture region or a nine-patch and copies its settings into the new image.
 */
package sdk.utils.component.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import sdk.utils.protocols.ApplyUniform;

public class ShaderImage extends Image {
    private ShaderProgram shader;
    private boolean active = false;
    private ApplyUniform uniform;

    private ShaderImage() {
    }

    private ShaderImage(TextureRegion region) {
        super(region);
    }

    private ShaderImage(NinePatch patch) {
        super(patch);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch has to end before the shader can change, and it is set back to the default
        // afterwards so later actors draw normally. Uniforms are applied after begin, once the
        // shader has been bound.
        if (active) {
            batch.end();
            batch.setShader(shader);
            batch.begin();

            if (uniform != null) uniform.apply(shader);

            super.draw(batch, parentAlpha);

            batch.end();
            batch.setShader(null);
            batch.begin();
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void setActive(boolean act) {
        active = act;
    }

    public static class Builder {
        TextureRegion region;
        NinePatch ninePatch;
        ShaderProgram shader;
        boolean active;
        ApplyUniform uniform;
        /**
         * Each newBuilder call clears and returns this same shared instance, so one build chain
         * must finish before the next newBuilder call.
         */
        private static Builder inst = new Builder();


        private Builder() {
        }

        public static Builder newBuilder() {
            inst.region = null;
            inst.ninePatch = null;
            inst.shader = null;
            inst.uniform = null;
            inst.active = false;
            return inst;
        }

        /**
         * Region and nine-patch exclude each other, and the last one set is kept.
         */
        public Builder setRegion(TextureRegion region) {
            this.ninePatch = null;
            this.region = region;
            return this;
        }

        public Builder setNinePatch(NinePatch ninePatch) {
            this.region = null;
            this.ninePatch = ninePatch;
            return this;
        }

        public Builder setShader(ShaderProgram shader) {
            this.shader = shader;
            return this;
        }

        public Builder setActive(boolean act) {
            this.active = act;
            return this;
        }

        public Builder setUniform(ApplyUniform uniform) {
            this.uniform = uniform;
            return this;
        }

        /**
         * With neither a region nor a nine-patch, the image starts without a drawable.
         */
        public ShaderImage build() {
            ShaderImage image;
            if (region != null) image = new ShaderImage(region);
            else if (ninePatch != null) image = new ShaderImage(ninePatch);
            else image = new ShaderImage();

            image.shader = shader;
            image.active = active;
            image.uniform = uniform;
            return image;
        }
    }
}
