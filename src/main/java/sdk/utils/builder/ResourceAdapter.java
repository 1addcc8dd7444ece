/*
 * Supplies assets to the builders by name: a primary font, nine patches with their left, right,
 * top and bottom splits, regions, bitmap fonts, pooled particle effects and drawables.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface ResourceAdapter {
    BitmapFont primaryFont();

    NinePatch ninePatch(String nPatchName, int left, int right, int top, int bottom);

    TextureRegion tg(String regionName);

    BitmapFont bmFont(String bmFontName);

    ParticleEffectPool.PooledEffect pe(String effectName);

    Drawable tgDrawable(String setName);
}
