package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Has no methods. The chaining methods return it as a raw type.
 */
public interface BuilderChain<T extends Actor> {

}
