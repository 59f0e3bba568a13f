/*
 * Keeps an expanded flag and an expanded-component id for a view that implements Expandable, and
 * saves them to or restores them from a Bundle under the keys "expanded" and
 * "expandedComponentIdHint". Restoring an expanded state calls r on a parent CoordinatorLayout,
 * passing the view.
 */
package bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {

    @NonNull
    private final View view;

    private boolean expanded = false;
    private int expandedComponentId = 0;

    public ExpandableHelper(Expandable view) {
        // The argument is cast to View, so whatever implements Expandable must also be a View or a
        // ClassCastException is thrown.
        this.view = (View)view;
    }

    private void notifyParentLayout() {
        final ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).r(view);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void restoreState(@NonNull final Bundle source) {
        // Missing keys fall back to collapsed and id 0, the same as the field defaults.
        expanded = source.getBoolean("expanded", false);
        expandedComponentId = source.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyParentLayout();
        }
    }

    @NonNull
    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentId);
        return bundle;
    }

    public void setExpandedComponentId(int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }
}
