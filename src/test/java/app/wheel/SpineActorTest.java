/*
 * Builds a SpineActor from a classpath atlas and skeleton, advances it half a second, and checks
 * where its root bone is. It then wraps Gdx.gl20 in a proxy that records the index count of each
 * glDrawElements call made while the actor draws.
 */
package app.wheel;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jk.bubbleshooter.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A SpineActor plays its skeleton's "animation" as it acts, and draws the skeleton. */
@RunWith(RobolectricTestRunner.class)
public class SpineActorTest {
	@Test
	public void playsAndDrawsTheSkeleton() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			SpineActor actor = new SpineActor(new TextureAtlas(Gdx.files.classpath("spine/box.atlas")), Gdx.files.classpath("spine/box.json"));
			actor.setPosition(100, 0);
			// The animation moves the bone 10 to the right in 1 s.
			actor.act(0.5f);
			// 100 + 10 × 0.5 = 105: half of the one-second move, added to the actor's x.
			assertEquals(105, actor.skeleton.getRootBone().getWorldX(), 0.01f);

			GL20 gl = Gdx.gl20;
			List<Object> drawn = new ArrayList<>();
			// Each call is forwarded to the real GL after it is recorded, so drawing still works;
			// a[1] is glDrawElements' count argument.
			Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
				if (m.getName().equals("glDrawElements")) drawn.add(a[1]);
				return m.invoke(gl, a);
			});
			Batch batch = app.stage().getBatch();
			// The batch flushes on end, so the draw call is recorded between begin and end.
			batch.begin();
			actor.draw(batch, 1);
			batch.end();
			// One region: two triangles.
			assertEquals(List.of(6), drawn);
		} finally {
			app.finish();
		}
	}
}
