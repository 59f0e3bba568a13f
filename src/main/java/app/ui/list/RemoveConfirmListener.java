/*
 * Performs a set deletion only when the dialog's positive button is pressed; any other button
 * leaves the list as it is. It removes the item, then moves the selection to the first remaining
 * set and passes that set to the library on the Gdx thread, or clears the selection when the list
 * is empty. Finally it rebinds the whole list.
 */
package app.ui.list;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;

import app.chord2.ChordSet;

class RemoveConfirmListener implements DialogInterface.OnClickListener {

    final RemoveClickListener removeClickListener;

    RemoveConfirmListener(RemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            SetListAdapter adapter = removeClickListener.adapter;
            // The position was fixed when the row was bound; rebinding the whole list below gives
            // every row fresh listeners with current positions.
            adapter.items.remove(removeClickListener.position);
            // After a removal the first remaining set becomes the selected one.
            if (adapter.items.size() > 0) {
                adapter.selectedPosition = 0;
                ChordSet chordSet = adapter.items.get(0);
                Gdx.app.postRunnable(new RemoveSetRunnable(this, chordSet));
            } else {
                adapter.selectedPosition = RecyclerView.NO_POSITION;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
