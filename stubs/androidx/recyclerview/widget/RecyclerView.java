// Stand-in for androidx.recyclerview.widget.RecyclerView: binds every item of its adapter into a vertical list of views;
// a layout manager reads and moves those views.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int firstVisible;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * This stub never calls the manager's onLayoutChildren, so the items are laid out as a plain
     * vertical LinearLayout. A manager that is replaced keeps its link to this list.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * The layout manager's scrollToPosition is never called here, unlike the library, which hands
     * the scroll to it. Positions outside the list are ignored, and listeners get onScrolled with
     * zero deltas at once.
     */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            firstVisible = position;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        // Every item gets its own holder and view at once and keeps them. The library creates only
        // the views it lays out and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            holders.add(holder);
            addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    int firstVisiblePosition() {
        return holders.isEmpty() ? NO_POSITION : Math.min(firstVisible, holders.size() - 1);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.rebind(position);
            }
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    int positionOf(View view) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == view) return holder.position;
        }
        return NO_POSITION;
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void scrollToPosition(int position) {
        }

        public abstract LayoutParams generateDefaultLayoutParams();

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public void requestLayout() {
            if (recyclerView != null) recyclerView.requestLayout();
        }

        public void detachAndScrapAttachedViews(Recycler recycler) {
            if (recyclerView != null) recyclerView.removeAllViews();
        }

        public void addView(View child) {
            if (recyclerView != null && child.getParent() == null) recyclerView.addView(child);
        }

        public void removeView(View child) {
            if (recyclerView != null) recyclerView.removeView(child);
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A child whose width is MATCH_PARENT or WRAP_CONTENT gets width 0 here. Margins and
            // padding are not subtracted, unlike the library.
            int width = lp != null && lp.width > 0 ? lp.width - widthUsed : 0;
            int height = lp != null && lp.height > 0 ? lp.height - heightUsed : getHeight();
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY));
        }

        /** The bounds hold the child's margins, which are left out around it. */
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.layout(left + lp.leftMargin, top + lp.topMargin, right - lp.rightMargin, bottom - lp.bottomMargin);
        }

        public void offsetChildrenHorizontal(int dx) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
        }

        public int getPosition(View view) {
            return recyclerView == null ? NO_POSITION : recyclerView.positionOf(view);
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getWidth() {
            return recyclerView == null ? 0 : recyclerView.getWidth();
        }

        public int getHeight() {
            return recyclerView == null ? 0 : recyclerView.getHeight();
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Hands out the bound item views of the list. */
    public final class Recycler {
        public View getViewForPosition(int position) {
            return holders.get(position).itemView;
        }

        /**
         * Does nothing here; the library puts the view into its pool for reuse.
         */
        public void recycleView(View view) {
        }
    }

    public static class State {
        private final int itemCount;

        public State(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
