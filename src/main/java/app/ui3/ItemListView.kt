/*
 * Extends ItemSink for Identifiable items, adding refresh and selection by item or id.
 */
package app.ui3

import bratazo.Identifiable

interface ItemListView : ItemSink<Identifiable> {
    fun refresh()
    fun selectItem(item: Identifiable)
    fun selectById(id: String)
}
