// Stand-in for androidx.recyclerview.widget.LinearSnapHelper: the stand-in list does not fling, so there is nothing to snap.
package androidx.recyclerview.widget;

public class LinearSnapHelper {
    public void attachToRecyclerView(RecyclerView recyclerView) {
    }
}
