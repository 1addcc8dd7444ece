/*
 * Gives ViewRegistry its test for telling shown ads from hidden or detached ones, by way of
 * View.isShown.
 */
package exposure.util;

import android.view.View;

/**
 * A view is visible when it and all of its parents are VISIBLE and it is attached to a window.
 */
public class ViewUtils {
    public static boolean isVisible(View view) {
        return view.isShown();
    }
}
