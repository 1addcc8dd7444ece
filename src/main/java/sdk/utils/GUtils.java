/*
 * Static libGDX helpers that build textures at runtime. createSolid fills a 1x1 pixmap with one
 * color and uploads it as a texture. createOverlay stretches that texture into an Image of the
 * requested size, using its own alpha. createTextSprite measures a string with GlyphLayout, draws
 * it into an off-screen frame buffer of that size, and returns the buffer's color texture.
 */
package sdk.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GUtils {

    public static Image createOverlay(Color color, float width, float height, float alpha) {
        // copy so the caller's color keeps its alpha
        Color overlay = new Color(color);
        overlay.a = alpha;
        Texture texture = createSolid(overlay);
        Image image = new Image(texture);
        image.setSize(width, height);
        return image;
    }

    public static Texture createSolid(Color color) {
        // One pixel is enough because an Image scales it to any size, as createOverlay does.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        // The texture holds its own copy of the pixels, so the pixmap can be freed once it is
        // built.
        pixmap.dispose();
        return texture;
    }

    public static Texture createTextSprite(BitmapFont font, String text){
        Matrix4 projection = new Matrix4();
        Batch batch = new SpriteBatch();
        GlyphLayout layout = new GlyphLayout(font,text);
        projection.setToOrtho2D(0,0,layout.width,layout.height);
        batch.setProjectionMatrix(projection);
        // The sizes are truncated to int, so a layout 37.8 wide gives a buffer 37 pixels wide.
        GLFrameBuffer<Texture> fb = new FrameBuffer(Pixmap.Format.RGBA8888,(int)layout.width,(int)layout.height,false);
        fb.begin();
        batch.begin();
        // The draw y is the top of the text, so the text fills the buffer from its top edge down.
        font.draw(batch,text,0,layout.height);
        batch.end();
        batch.dispose();
        fb.end();
        // The returned texture is the frame buffer's color attachment.
        return fb.getColorBufferTexture();
    }
}
