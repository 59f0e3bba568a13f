/*
 * Asks for confirmation before deleting the set at a position in a SetListAdapter, showing the
 * adapter's delete message with the system OK and Cancel labels. RemoveConfirmListener does the
 * removal, reading this listener's adapter and position fields.
 */
package app.ui.list;

import android.content.res.Resources;
import android.view.View;

import app.dialog.DialogUtils;

class RemoveClickListener implements View.OnClickListener {

    final SetListAdapter adapter;
    final Resources resources;
    final int position;

    RemoveClickListener(SetListAdapter adapter, Resources resources, int position) {
        this.adapter = adapter;
        this.resources = resources;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showTwoButtonDialog(SetListAdapter.getContext(adapter),
                SetListAdapter.getLabels(adapter).deleteMessage,
                resources.getString(android.R.string.ok),
                resources.getString(android.R.string.cancel),
                new RemoveConfirmListener(this)).show();
    }
}
