/*
 * Builds ScrollPane widgets around a content actor from a shared builder object that newBuilder
 * resets. The background drawable is looked up when bg is called; build wraps the content, applies
 * the inherited group settings, then sets background, size, position and per-axis scroll locks on
 * the pane.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScrollPaneBuilder extends WidgetGroupBuilder<ScrollPane> {
    private final static ScrollPaneBuilder inst = new ScrollPaneBuilder();
    private Actor table;
    private boolean disableX;
    private boolean disableY;
    private Drawable background;

    private ScrollPaneBuilder() {
    }

    public static ScrollPaneBuilder newBuilder(ResourceAdapter adapter) {
        inst.adapter = adapter;
        inst.commonReset();
        return inst;
    }

    public ScrollPaneBuilder bg(String frame) {
        // Resolved immediately through the adapter, so bg must follow newBuilder.
        this.background = adapter.tgDrawable(frame);
        return this;
    }

    @Override
    protected void commonReset() {
        this.table = null;
        this.disableX = this.disableY = false;
        this.background = null;
        super.commonReset();
    }

    public ScrollPaneBuilder disableScroll(boolean disableX, boolean disableY) {
        this.disableX = disableX;
        this.disableY = disableY;
        return this;
    }

    public ScrollPaneBuilder table(Actor table) {
        this.table = table;
        return this;
    }

    @Override
    public ScrollPane build() {
        ScrollPane scrollPane = new ScrollPane(table);
        internalBuild(scrollPane);
        // ScrollPane(Actor) gives each pane its own default style, so this background affects only
        // this pane.
        scrollPane.getStyle().background = background;
        // Size and position are set after internalBuild, so these values are the ones the pane
        // keeps.
        scrollPane.setSize(w, h);
        scrollPane.setPosition(x, y);
        scrollPane.setScrollingDisabled(disableX, disableY);
        return scrollPane;
    }

    @Override
    protected void internalBuild(ScrollPane scrollPane) {
        super.internalBuild(scrollPane);
    }
}
