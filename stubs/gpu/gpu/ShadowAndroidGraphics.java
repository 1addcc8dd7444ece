package gpu;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.Display;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureArray;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the device's GPU: libGDX's Android graphics without EGL, which Robolectric has not.
 * A test hands it a StandInGL as the surface's GL10 and calls onSurfaceCreated, onSurfaceChanged
 * (create and resize) and onDrawFrame (render) itself, on the main thread, in place of the GL thread.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject AndroidGraphics real;

	/**
	 * Always true here; the real method asks EGL whether the device offers OpenGL ES 2.0.
	 */
	@Implementation
	protected boolean checkGL20 () {
		return true;
	}

	@Implementation
	protected void setupGL (GL10 gl) {
		if (real.getGL20() == null) real.setGL20(gl instanceof GL20 ? (GL20)gl : (GL20)StandInGL.create());
		graphics().setupGL(gl);
	}

	/** The real steps without EGL's current context and config. */
	@Implementation
	public void onSurfaceCreated (GL10 gl, EGLConfig config) {
		Graphics graphics = graphics();
		setupGL(gl);
		graphics.updatePpi();
		graphics.updateSafeAreaInsets();
		AndroidApplicationBase app = graphics.getApp();
		Mesh.invalidateAllMeshes(app);
		Texture.invalidateAllTextures(app);
		Cubemap.invalidateAllCubemaps(app);
		TextureArray.invalidateAllTextureArrays(app);
		ShaderProgram.invalidateAllShaderPrograms(app);
		FrameBuffer.invalidateAllFrameBuffers(app);
		graphics.logManagedCachesStatus();
		Display display = app.getWindowManager().getDefaultDisplay();
		graphics.setWidth(display.getWidth());
		graphics.setHeight(display.getHeight());
		graphics.setLastFrameTime(System.nanoTime());
		gl.glViewport(0, 0, display.getWidth(), display.getHeight());
	}

	/** Pauses at once on the caller's thread; the real one has a GL thread run the game's pause after it returns. */
	@Implementation
	protected void pause () {
		if (!graphics().getRunning()) return;
		graphics().setRunning(false);
		graphics().setPause(true);
		real.onDrawFrame(null);
	}

	/** Disposes at once: there is no GL thread whose next frame the real one waits for. */
	@Implementation
	protected void destroy () {
		graphics().setRunning(false);
		graphics().setDestroy(true);
		real.onDrawFrame(null);
	}

	private Graphics graphics () {
		return reflector(Graphics.class, real);
	}

	@ForType(AndroidGraphics.class)
	interface Graphics {
		@Direct
		void setupGL (GL10 gl);

		void updatePpi ();

		void updateSafeAreaInsets ();

		void logManagedCachesStatus ();

		@Accessor("app")
		AndroidApplicationBase getApp ();

		@Accessor("width")
		void setWidth (int width);

		@Accessor("height")
		void setHeight (int height);

		@Accessor("lastFrameTime")
		void setLastFrameTime (long time);

		@Accessor("running")
		boolean getRunning ();

		@Accessor("running")
		void setRunning (boolean running);

		@Accessor("pause")
		void setPause (boolean pause);

		@Accessor("destroy")
		void setDestroy (boolean destroy);
	}
}
