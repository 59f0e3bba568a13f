package app.ui4

import bratazo.SongEntry
import localization.LocalizationResolver
import ui.starrating.ListDialog
import ui.starrating.ListView

class SongsListDialog(dialogStyle: ListDialog.DialogStyle,
                      private val songListStyle: SongsList.SongsListStyle,
                      private val params: SongsList.SongsListParams,
                      private val translator: LocalizationResolver) : ListDialog<SongEntry>(dialogStyle, songListStyle) {
    /**
     * Casts the inherited list style back to SongsList.SongsListStyle, so any other style type fails here
     * with ClassCastException.
     */
    override fun createListView(): ListView<SongEntry> = SongsList(getListStyle() as SongsList.SongsListStyle, params, translator)
}
