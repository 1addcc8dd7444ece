/*
 * Draws a yellow aim guide: a 10-wide line from a fixed point at (250, 300) toward the pointer,
 * 100 units long, ending in a circle.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import sdk.extend.BaseScreen;
import sdk.extend.GameApp;
import sdk.extend.ScreenContext;

public class AimOverlay extends BaseScreen {
    ShapeRenderer shapes = new ShapeRenderer();
    Vector2 direction = new Vector2(0, 1).setLength(100);
    Vector2 origin = new Vector2(250, 300);
    Vector2 tip = new Vector2();
    Vector2 toTouch = new Vector2();
    float radius = 10;

    @Override
    public void show(ScreenContext prevScreenContext) {
        // Uses the renderer camera, so the shapes share stage coordinates with the converted
        // pointer position.
        shapes.setProjectionMatrix(renderer.getCamera().combined);
        shapes.setAutoShapeType(true);
        shapes.setColor(Color.YELLOW);
    }

    @Override
    public void render(float delta) {
        shapes.begin(ShapeRenderer.ShapeType.Line);
        Vector2 touch = GameApp.renderer().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
        toTouch = new Vector2(touch.x - origin.x, touch.y - origin.y);
        // Only the angle is taken from the pointer, so the guide keeps its 100-unit length however
        // far away the pointer is.
        direction.setAngle(toTouch.angle());
        tip.set(direction).add(origin);

        shapes.rectLine(origin, tip, 10);
        shapes.circle(tip.x, tip.y, radius);
        shapes.end();
        super.render(delta);
    }

    @Override
    public void dispose() {
        shapes.dispose();
    }
}
