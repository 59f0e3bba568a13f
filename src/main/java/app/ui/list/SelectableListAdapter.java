/*
 * Base RecyclerView adapter that holds a context, a backing list and one selected position, which
 * is NO_POSITION when nothing is selected. Subclasses read selectedPosition while binding and
 * change it through setSelectedPosition.
 */
package app.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SelectableListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;

    protected final List<T> items;

    protected int selectedPosition;

    public SelectableListAdapter(Context context, List<T> items) {
        this.context = context;
        this.selectedPosition = RecyclerView.NO_POSITION;
        this.items = items;
    }

    // Rebinds both the previously and the newly selected rows.
    public void setSelectedPosition(int position) {
        // An unchanged position rebinds nothing; for example, moving from 2 to 5 rebinds rows 2
        // and 5, and clearing to NO_POSITION rebinds only the old row.
        if (selectedPosition != position) {
            int prevPosition = selectedPosition;
            selectedPosition = position;
            if (prevPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(prevPosition);
            }
            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
