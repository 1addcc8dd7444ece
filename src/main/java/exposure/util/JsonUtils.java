/*
 * Reads and writes the nodes of the exposure tree under fixed keys, printing JSON errors rather
 * than throwing them. normalize sizes the screen node from its children, and isEqual compares two
 * trees by their text.
 */
package exposure.util;

import exposure.tracking.ViewRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keys of the exposure tree. A node holds x, y, width and height, its nodes in children, and
 * adId, status or adIds where they apply.
 */
public class JsonUtils {

    /**
     * Sizes a node built from no view, the screen, to cover all of its children.
     */
    public static void normalize(JSONObject data) {
        int width = 0;
        int height = 0;
        // Example: two children at x 0, 1080 wide, one at y 0 and 1920 high, the other at y 1920
        // and 100 high, give width 1080 and height 2020. With no children both come out 0.
        JSONArray children = data.optJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                // optInt reads a missing key as 0.
                width = Math.max(width, child.optInt("x") + child.optInt("width"));
                height = Math.max(height, child.optInt("y") + child.optInt("height"));
            }
        }
        put(data, "width", width);
        put(data, "height", height);
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        JSONArray children = parent.optJSONArray("children");
        // The array is made with the first child, so a node that never gets one has no children
        // key.
        if (children == null) {
            children = new JSONArray();
            put(parent, "children", children);
        }
        children.put(child);
    }

    public static void putAdId(JSONObject data, String adId) {
        put(data, "adId", adId);
    }

    public static void putStatus(JSONObject data, String status) {
        put(data, "status", status);
    }

    public static void putViewInfo(JSONObject data, ViewRegistry.ViewInfo viewInfo) {
        // The ids come out in the HashSet's iteration order, not in session order.
        put(data, "adIds", new JSONArray(viewInfo.adIds));
    }

    public static boolean isEqual(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            // Two nulls are equal; a null and a tree are not.
            return first == second;
        }
        // Equal only when both serialize to the same text, so the same keys put in another order
        // may compare unequal.
        return first.toString().equals(second.toString());
    }

    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
