/*
 * Opens a rename dialog for the set at a fixed position in a SetListAdapter, prefilled with that
 * set's current name. The entered text goes to a RenameInputListener built over the adapter's
 * items and localizer.
 */
package app.ui.list;

import android.view.View;

import app.dialog.DialogUtils;

class EditClickListener implements View.OnClickListener {

    final SetListAdapter adapter;
    final int position;

    EditClickListener(SetListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showCustomDialog(SetListAdapter.getContext(adapter),
                new RenameInputListener(this, adapter.items, SetListAdapter.getDialogs(adapter)),
                SetListAdapter.getLabels(adapter).renameTitle,
                adapter.items.get(position).getName(),
                SetListAdapter.getLabels(adapter).renameHint);
    }
}
