/*
 * Plays short asset sounds through a one-stream SoundPool behind the AudioPlayer interface. init
 * must run before load, because load asks the pool for an id; play looks that id up by asset path,
 * and stop halts the stream that play last started. dispose releases the pool and forgets every
 * id, so after it play does nothing until init and load run again.
 */
package audio

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.SoundPool
import androidx.collection.ArrayMap
import app.player.AudioPlayer
import java.io.IOException
import moreapps.isLollipop

class SoundPlayer(private val application: Application) : AudioPlayer {

    private var soundPool: SoundPool? = null
    /**
     * Maps each asset path to the pool's sound id; the value is null when load ran before init.
     */
    private val soundIds = ArrayMap<String, Int?>()

    /**
     * Stream id returned by the latest play, or NO_VALUE before any sound has played.
     */
    private var streamId = NO_VALUE

    override fun setName(name: String) {}

    @SuppressLint("NewApi")
    override fun init() {
        // Both branches cap the pool at one stream; versions before Lollipop use the older
        // constructor instead of the builder.
        soundPool = if (isLollipop()) {
            SoundPool.Builder()
                .setMaxStreams(1)
                .build()
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 100)
        }
    }

    override fun play(file: String) {
        // Paths that were never loaded, or that map to null, are skipped without error.
        soundIds[file]?.let(::playSound)
    }

    private fun playSound(id: Int) {
        // Arguments are full left and right volume, priority 1, no looping and normal playback
        // rate.
        soundPool?.let { streamId = it.play(id, 1f, 1f, 1, 0, 1f) }
    }

    override fun load(file: String) {
        var descriptor: AssetFileDescriptor? = null
        try {
            descriptor = application.assets.openFd(file)
            // If openFd throws, the path stays unmapped, so later play calls for it do nothing.
            soundIds[file] = soundPool?.load(descriptor, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            descriptor?.close()
        }
    }

    override fun stop() {
        // Only the most recent stream can be stopped; calling stop before any play has no effect.
        if (streamId != NO_VALUE) soundPool?.stop(streamId)
    }

    override fun dispose() {
        soundPool?.release()
        soundPool = null
        soundIds.clear()
    }

    private companion object {
        const val NO_VALUE = -1
    }
}
