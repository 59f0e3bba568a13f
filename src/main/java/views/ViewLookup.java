package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id below the root's direct children, as generated view bindings do; the root
 * itself is not matched.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
