/*
 * Wraps one AssetManager for the whole game. load queues the built-in folders and then each hook's
 * assets, and update is polled until it returns true. cache then indexes atlas regions and
 * particle pools and lets the hooks fetch theirs. After cache, the resource methods serve regions,
 * fonts, effects, shaders and bundles by short name, adding the folder and extension themselves.
 * The audio methods consult the session's settings. As ResourceAdapter and SettingAdapter, this
 * loader is passed into the builders, which look up their graphics through it.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import model.Session;
import sdk.extend.protocols.IPlat;
import sdk.utils.builder.PressableButtonBuilder;
import sdk.utils.builder.CheckBoxBuilder;
import sdk.utils.builder.GridBuilder;
import sdk.utils.builder.ImageBuilder;
import sdk.utils.builder.LabelBuilder;
import sdk.utils.builder.ParticleBuilder;
import sdk.utils.builder.ProgressBarBuilder;
import sdk.utils.builder.ProgressRingBuilder;
import sdk.utils.builder.ResourceAdapter;
import sdk.utils.builder.ScrollPaneBuilder;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.DtoGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.component.view.ShaderImage;
import sdk.utils.protocols.LoaderHook;
import sdk.utils.protocols.SettingAdapter;

/**
 * Loads the game's assets with an AssetManager and serves them by name: atlas/game.atlas regions,
 * font/, sound/, music/, particle/, shader/ and i18n/ files. Hooks queue their own assets in load,
 * take them over in cache and serve them through get. The factories hand out the builders.
 */
public class AssetLoader implements ResourceAdapter, SettingAdapter {
    public IPlat platform;
    private final Session session;
    private final AssetManager assetManager = new AssetManager();
    /**
     * One hook per asset type; a second addHook for the same type replaces the first. Hooks added
     * after load are not queued.
     */
    private final ObjectMap<Class<?>, LoaderHook<?>> hooks = new ObjectMap<>();
    /**
     * Filled by cache from the atlas and keyed by region name; empty until cache runs.
     */
    private final ObjectMap<String, TextureRegion> regions = new ObjectMap<>();
    /**
     * One pool per .p file, keyed by its file name without the extension, e.g. particle/star.p is
     * stored under star.
     */
    private final ObjectMap<String, ParticleEffectPool> particles = new ObjectMap<>();

    public AssetLoader(IPlat platform, Session session) {
        this.platform = platform;
        this.session = session;
    }

    //-----------------------------
    //------ loading --------
    //-----------------------------
    public <T> void addHook(Class<T> type, LoaderHook<T> hook) {
        hooks.put(type, hook);
    }

    /**
     * Queues every asset; fonts are flipped when the camera is y-down.
     */
    public void load(boolean yDown) {
        // Queued first so that cache can read regions from it; nothing queued here is loaded until
        // update is called.
        assetManager.load("atlas/game.atlas", TextureAtlas.class);
        BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();
        fontParameter.flip = yDown;
        fontParameter.minFilter = fontParameter.magFilter = Texture.TextureFilter.Linear;
        for (FileHandle file : Gdx.files.internal("font").list(".fnt"))
            assetManager.load(file.path(), BitmapFont.class, fontParameter);
        for (FileHandle file : Gdx.files.internal("sound").list(".wav"))
            assetManager.load(file.path(), Sound.class);
        for (FileHandle file : Gdx.files.internal("music").list(".wav"))
            assetManager.load(file.path(), Music.class);
        // Each effect finds its images in its own directory, particle/.
        for (FileHandle file : Gdx.files.internal("particle").list(".p"))
            assetManager.load(file.path(), ParticleEffect.class);
        // The loader finds each fragment shader next to its vertex shader.
        for (FileHandle file : Gdx.files.internal("shader").list(".vert"))
            assetManager.load(file.path(), ShaderProgram.class);
        // A bundle is loaded by its base name, e.g. i18n/lang_en for i18n/lang_en.properties.
        for (FileHandle file : Gdx.files.internal("i18n").list(".properties"))
            assetManager.load("i18n/" + file.nameWithoutExtension(), I18NBundle.class);
        // Hooks queue their assets after the built-in folders, into the same manager, so progress
        // covers them too.
        for (LoaderHook<?> hook : hooks.values()) hook.load(assetManager);
    }

    /**
     * Loads a step; true once everything is loaded.
     */
    public boolean update() {
        // Call repeatedly after load; each call does a bounded share of the loading work.
        return assetManager.update();
    }

    public float progress() {
        // A fraction from 0 to 1 over every queued asset, hooks included.
        return assetManager.getProgress();
    }

    /**
     * Indexes the atlas regions and builds a pool per particle effect once loading is done.
     */
    public void cache() {
        // Needs update to have returned true first, because assetManager.get throws for an asset
        // that has not finished loading.
        for (TextureAtlas.AtlasRegion region : assetManager.get("atlas/game.atlas", TextureAtlas.class).getRegions())
            regions.put(region.name, region);
        for (FileHandle file : Gdx.files.internal("particle").list(".p"))
            particles.put(file.nameWithoutExtension(), new ParticleEffectPool(assetManager.get(file.path(), ParticleEffect.class), 4, 50));
        // Hooks run last, after the built-in caches are filled.
        for (LoaderHook<?> hook : hooks.values()) hook.finish(assetManager);
    }

    /**
     * Asks the hook registered for type; null when there is none or it has no asset for key.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type, String key) {
        // The cast holds because addHook only ever pairs a Class<T> with a LoaderHook<T>.
        LoaderHook<T> hook = (LoaderHook<T>) hooks.get(type);
        if (hook == null) return null;
        try {
            return hook.get(key);
        } catch (GdxRuntimeException e) {
            return null;
        }
    }

    //-----------------------------
    //------ factories --------
    //-----------------------------
    public ImageBuilder img() {
        return ImageBuilder.newBuilder(this);
    }

    /**
     * Passes this loader as both the ResourceAdapter and the SettingAdapter, as jkBtn does.
     */
    public LabelBuilder lbl() {
        return LabelBuilder.newBuilder(this, this);
    }

    public PressableButtonBuilder jkBtn() {
        return PressableButtonBuilder.newBuilder(this, this);
    }

    public CheckBoxBuilder chkBtn() {
        return CheckBoxBuilder.newBuilder(this);
    }

    public ProgressBarBuilder prog() {
        return ProgressBarBuilder.newBuilder(this);
    }

    public ProgressRingBuilder progV() {
        return ProgressRingBuilder.newBuilder(this);
    }

    public ScrollPaneBuilder sp() {
        return ScrollPaneBuilder.newBuilder(this);
    }

    /**
     * Unlike the other builders, it takes no adapter from this loader.
     */
    public ShaderImage.Builder shaderImg() {
        return ShaderImage.Builder.newBuilder();
    }

    public ParticleBuilder po() {
        return ParticleBuilder.newBuilder(this);
    }

    public GridBuilder dtoGrid() {
        // The grid and group factories only construct objects; they touch no loaded asset.
        return new GridBuilder();
    }

    public DtoGroup dtoGroup(float w, float h) {
        return new DtoGroup(w, h);
    }

    public LogicGroup mapGroup(float w, float h) {
        return new LogicGroup(w, h);
    }

    public AlignGroup alignGroup(float w, float h) {
        return new AlignGroup(w, h);
    }

    //-----------------------------
    //------ resources --------
    //-----------------------------
    /**
     * Null for a name the atlas does not hold.
     */
    @Override
    public TextureRegion tg(String regionName) {
        return regions.get(regionName);
    }

    public TextureRegion getTG(String regionName) {
        return tg(regionName);
    }

    @Override
    public Drawable tgDrawable(String regionName) {
        // Wraps the cached region in a new drawable on every call, so callers can change it
        // without affecting others.
        return new TextureRegionDrawable(tg(regionName));
    }

    public Drawable getNewDrawable(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }

    public Image getNewImage(TextureRegion region) {
        return new Image(region);
    }

    @Override
    public NinePatch ninePatch(String nPatchName, int left, int right, int top, int bottom) {
        // The four numbers are the border widths in pixels that stay unstretched; the region comes
        // from the atlas index.
        return new NinePatch(tg(nPatchName), left, right, top, bottom);
    }

    @Override
    public BitmapFont bmFont(String bmFontName) {
        // Builds the path from the short name, e.g. primary_font gives font/primary_font.fnt. A
        // name that load did not queue makes AssetManager throw.
        return assetManager.get("font/" + bmFontName + ".fnt", BitmapFont.class);
    }

    /**
     * One font covers every language.
     */
    public String getPrimaryFontKey() {
        return "primary_font";
    }

    @Override
    public BitmapFont primaryFont() {
        return bmFont(getPrimaryFontKey());
    }

    public BitmapFont getPrimaryFont() {
        return primaryFont();
    }

    /**
     * Null for an unknown effect name.
     */
    public ParticleEffectPool getPEP(String effectName) {
        return particles.get(effectName);
    }

    @Override
    public ParticleEffectPool.PooledEffect pe(String effectName) {
        // Takes a ready effect from the named pool; the caller returns it with free, as
        // EffectActor does when the effect completes.
        return getPEP(effectName).obtain();
    }

    public ShaderProgram getShaderProgram(String name) {
        // The key is the vertex shader path that load queued, e.g. the name outline gives
        // shader/outline.vert.
        return assetManager.get("shader/" + name + ".vert", ShaderProgram.class);
    }

    //-----------------------------
    //------ audio --------
    //-----------------------------
    /**
     * Plays sound/name.wav while sound is on.
     */
    public void playSound(String name) {
        String path = "sound/" + name + ".wav";
        // The isLoaded check makes an unknown name play nothing instead of throwing; each call
        // starts a new instance of the sound.
        if (session.setting.soundOn && assetManager.isLoaded(path)) assetManager.get(path, Sound.class).play();
    }

    public void PlaySound(String name) {
        playSound(name);
    }

    /**
     * Loops music/name.wav while music is on and pauses it when music is off, so it also follows
     * the music toggle.
     */
    public void playBgMusic(String name) {
        // There is no isLoaded check here, so a name that load did not queue throws.
        Music music = assetManager.get("music/" + name + ".wav", Music.class);
        music.setLooping(true);
        if (session.setting.musicOn) music.play();
        else music.pause();
    }

    //-----------------------------
    //------ text --------
    //-----------------------------
    /**
     * key is a bundle name such as "lang_en" (Setting.getI18nKey).
     */
    public I18NBundle getI18NBundle(String key) {
        // Bundles are stored under their base name without .properties, matching how load queued
        // them.
        return assetManager.get("i18n/" + key, I18NBundle.class);
    }

    public String getI18Format(I18NBundle bundle, String key, Object... args) {
        // Looks up key in the bundle and fills its placeholders from args, in order.
        return bundle.format(key, args);
    }
}
