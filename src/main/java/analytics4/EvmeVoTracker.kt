/*
 * Translates EvmeVo screen interactions into named analytics events sent to one Analyst. The
 * finish-screen buttons share one event name and differ only in the action parameter; clicks and
 * unlocks are parameterless simple events; song start and finish carry the song title. Song start
 * also clears the repository's selection once all songs have been played.
 */
package analytics4

import app.chord.SongRepository
import app.evmevo.EvmeVoResult
import app.evmevo.EvmeVoSong
import com.badlogic.gdx.math.MathUtils

class EvmeVoTracker constructor(
    private val analyst: Analyst,
    private val model: SongRepository,
) {
    fun logNextAction() {
        // All five finish-action methods log the same event name, so the action value alone
        // distinguishes them.
        analyst.logEvent(finishEvmeVoAction, mapOf(actionKey to nextValue))
    }

    fun logRestartAction() {
        analyst.logEvent(finishEvmeVoAction, mapOf(actionKey to restartValue))
    }

    fun logSharingAction() {
        analyst.logEvent(finishEvmeVoAction, mapOf(actionKey to sharingValue))
    }

    fun logTrackListAction() {
        analyst.logEvent(finishEvmeVoAction, mapOf(actionKey to trackListValue))
    }

    fun logUnlockAction() {
        analyst.logEvent(finishEvmeVoAction, mapOf(actionKey to unlockValue))
    }

    fun logInstagramClick() {
        analyst.logSimpleEvent(instagramClickEvent)
    }

    fun logInstagramPopupClick() {
        analyst.logSimpleEvent(instagramPopupClickEvent)
    }

    fun logUpgradeSonglistClick() {
        analyst.logSimpleEvent(upgradeSonglistChordClickEvent)
    }

    fun logSongFinish(song: EvmeVoSong, result: EvmeVoResult) {
        // Stars are clamped to 0.5..3.0 before logging, so 4.2 is sent as "3.0" and 0.0 as "0.5";
        // Float.toString gives the decimal form.
        val starsCount: Float = MathUtils.clamp(result.starsCount, minRating, maxRating)
        analyst.logEvent(chordSongFinishEvent, mapOf(songKey to song.title, starKey to starsCount.toString()))
    }

    fun logSongStart(song: EvmeVoSong, wasEventSent: Boolean, allSongsPlayed: Boolean) {
        analyst.logEvent(chordSongStartEvent, mapOf(songKey to song.title))
        // The all-songs event fires only when the caller reports it as not yet sent and every song
        // as played; clearing the selection follows that event, and the start event above is
        // logged either way.
        if (!wasEventSent && allSongsPlayed) {
            analyst.logSimpleEvent(allSongsPlayedEvent)
            model.clearSelection()
        }
    }

    fun logInstagramUnlock() {
        analyst.logSimpleEvent(instagramUnlockEvent)
    }

    companion object {
        private const val allSongsPlayedEvent = "All_songs_played"
        private const val chordSongStartEvent = "Chord_song_start"
        private const val chordSongFinishEvent = "Chord_song_finish"
        private const val finishEvmeVoAction = "Finish_evmevo_action"
        private const val upgradeSonglistChordClickEvent = "Upgrade_songlist_chord_click"
        private const val instagramClickEvent = "instagram_click"
        private const val instagramUnlockEvent = "instagram_unlock"
        private const val instagramPopupClickEvent = "instagram_popup_click"
        private const val songKey = "song"
        private const val starKey = "star"
        private const val minRating = 0.5f
        private const val maxRating = 3.0f
        private const val actionKey = "action"
        private const val nextValue = "next"
        private const val unlockValue = "unlock"
        private const val trackListValue = "track_list"
        private const val sharingValue = "sharing"
        private const val restartValue = "restart"
    }
}
