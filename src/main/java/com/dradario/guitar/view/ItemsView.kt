package com.dradario.guitar.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.SelectableListAdapter

/**
 * Vertical list used for the chord and set overlays of the chord library.
 */
class ItemsView(context: Context) : RecyclerView(context) {
    init {
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * Marks the row at position as the selected one of the list's adapter.
     */
    fun setSelection(position: Int) {
        (adapter as? SelectableListAdapter<*, *>)?.setSelectedPosition(position)
    }
}
