package gpu;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GPU: one object that is both the GL10 of the surface and the GL20 the
 * game draws with. It draws nothing and answers only what libGDX checks: rising ids, shaders that
 * compile and link, complete framebuffers, the limits it reads and non-null strings.
 */
public class StandInGL implements InvocationHandler {
	private int lastId;

	public static GL10 create () {
		return (GL10)Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
			new StandInGL());
	}

	@Override
	public Object invoke (Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
		case "glGenFramebuffer": case "glGenRenderbuffer":
			return ++lastId;
		case "glGenTextures": case "glGenBuffers": case "glGenFramebuffers": case "glGenRenderbuffers":
			for (int i = 0; i < (Integer)args[0]; i++)
				put(args[1], i, ++lastId);
			return null;
		case "glGetShaderiv": case "glGetProgramiv":
			int name = (Integer)args[1];
			// Active attribute and uniform counts read 0, so every program looks as if it had
			// none, while a real GL reports those the shader declares. Every other queried
			// parameter reads GL_TRUE.
			put(args[2], 0, name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS ? 0 : GL20.GL_TRUE);
			return null;
		case "glGetIntegerv":
			switch ((Integer)args[0]) {
			case GL20.GL_MAX_TEXTURE_SIZE: put(args[1], 0, 4096); break;
			case GL20.GL_MAX_TEXTURE_IMAGE_UNITS: put(args[1], 0, 16); break;
			case GL20.GL_UNPACK_ALIGNMENT: put(args[1], 0, 4); break;
			default: put(args[1], 0, 0);
			}
			return null;
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetString":
			return (Integer)args[0] == GL20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0 stand-in";
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		}
		Class<?> type = method.getReturnType();
		if (type == String.class) return "";
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return null;
	}

	private static void put (Object buffer, int index, int value) {
		IntBuffer ints = (IntBuffer)buffer;
		ints.put(ints.position() + index, value);
	}
}
