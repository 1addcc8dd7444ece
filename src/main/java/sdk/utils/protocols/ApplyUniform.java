/*
 * A callback that applies uniform values to a given libGDX shader program.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

@FunctionalInterface
public interface ApplyUniform {
	void apply(ShaderProgram shader);
}
