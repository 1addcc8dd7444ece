/*
 * Turns one view into a JSON node and walks its children for a caller's visitor. Each child goes
 * to the visitor together with this builder and the parent's node, so the visitor can build the
 * child's node and recurse through visitChildren. With a null view the children are the distinct
 * root views of the registered sessions' ad views, so a walk that starts from null reaches every
 * window that holds an ad. The builder keeps no state between calls.
 */
package exposure.processing;

import android.view.View;
import android.view.ViewGroup;

import exposure.registry.AdSessionRegistry;
import exposure.session.TrackedSession;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the node of a view (its place and size on screen) and hands its children to a visitor.
 * A null view stands for the screen: its node is empty until JsonUtils.normalize sizes it, and its
 * children are the root views that hold the sessions' ad views.
 */
public class ExposureDataBuilder {

    public interface ViewVisitor {
        void visit(View view, ExposureDataBuilder dataBuilder, JSONObject builtInJson);
    }

    public JSONObject buildData(View view) {
        // A null view leaves this object with no keys.
        JSONObject data = new JSONObject();
        if (view != null) {
            int[] location = new int[2];
            // getLocationOnScreen fills location with the view's left and top in screen pixels, so
            // x and y are absolute while width and height are the view's own size.
            view.getLocationOnScreen(location);
            try {
                data.put("x", location[0]);
                data.put("y", location[1]);
                data.put("width", view.getWidth());
                data.put("height", view.getHeight());
            } catch (JSONException e) {
                // A failed put is printed and the node keeps only the keys set before it.
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * With inDrawingOrder the children are visited as they are drawn, by Z and then by index, so
     * that a view visited later lies over the ones before it.
     */
    public void visitChildren(View view, JSONObject builtInJson, ViewVisitor visitor, boolean inDrawingOrder) {
        ArrayList<View> children = new ArrayList<>();
        if (view == null) {
            for (TrackedSession session : AdSessionRegistry.getInstance().getSessions()) {
                View rootView = session.getAdView().getRootView();
                // Several ad views can share one window root; the contains check adds each root
                // once, in the order its first session was registered.
                if (!children.contains(rootView)) {
                    children.add(rootView);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                children.add(viewGroup.getChildAt(i));
            }
        }
        if (inDrawingOrder) {
            // Collections.sort is stable, so children with equal Z keep their child-index order.
            // Example: Z values 0, 2, 0 for children 0, 1, 2 are visited as 0, 2, 1.
            Collections.sort(children, (a, b) -> Float.compare(a.getZ(), b.getZ()));
        }
        for (View child : children) {
            // Every child receives the same builtInJson, the node of the view being walked.
            visitor.visit(child, this, builtInJson);
        }
    }
}
