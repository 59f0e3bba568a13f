/*
 * A song entry's metadata, lock flags and scores; every field is mutable with a default, so an
 * empty instance can be filled in later.
 */
package app.evmevo

import app.ui3.EvmeVoManager
import com.badlogic.gdx.Gdx

data class EvmeVoSong(
    var id: Int = 0,
    var hash: String = "",
    var fileName: String = "",
    var title: String = "",
    var url: String = "",
    var chords: List<String> = emptyList(),
    var priority: Int = 0,
    var isLockedByAds: Boolean = false,
    var isUnlockedByPromo: Boolean = false,
    var isNew: Boolean = false,
    var isSkullShown: Boolean = false,
    var isAsset: Boolean = false,
    var highScore: Int = 0,
    var maxScore: Int = 0,
    var isAutoDownload: Boolean = false,
    var isPlayed: Boolean = false,
    var isDevOnly: Boolean = false,
    var isOnlyInFull: Boolean = false,
    var isLockedByBundle: Boolean = false,
    var isLockedByInstagram: Boolean = false,
) {
    /**
     * Assets count as downloaded with no file check; otherwise the file at getMidiPath must exist
     * in Gdx external storage, checked again on each read.
     */
    val isDownloaded get() = isAsset || Gdx.files.external(EvmeVoManager.getMidiPath(this)).exists()
}
