/*
 * Plays sound files on Android by keeping one MediaPlayer wrapper per file name. Each wrapper is
 * created on the first load of that name, and every later call finds it by the same name. Calls
 * must start with load, which prepares the player synchronously. Calling play on a name that was
 * never loaded throws, while the other queries fall back to false, 0f or no action. Stop reloads
 * the file so it can be played again, and dispose releases every player and forgets all names.
 */
package app.audio

import android.content.Context
import android.media.MediaPlayer
import java.io.IOException
import java.lang.ref.WeakReference

class AudioManager2(context: Context) : AudioPlayer {
    /**
     * Held weakly so this manager does not keep the context alive; once the context is collected,
     * load does nothing.
     */
    private val contextRef = WeakReference(context)
    private val players = mutableMapOf<String, AndroidSoundPlayer>()

    override fun unload(name: String) {
        players[name]?.unload(name)
    }

    override fun play(file: String) = play(file, null)

    override fun isPlaying(name: String): Boolean = players[name]?.isPlaying(name) ?: false

    override fun stop(name: String) {
        players[name]?.stop(name)
    }

    override fun dispose() {
        for ((_, player) in players) {
            player.dispose()
        }
        players.clear()
    }

    override fun getDuration(name: String): Float = players[name]?.getDuration(name) ?: 0f

    override fun play(file: String, onComplete: (() -> Unit)?) {
        // Throws IllegalStateException for a name never loaded or cleared by dispose; after unload
        // the entry stays, so the call quietly does nothing.
        checkNotNull(players[file]) { "Music is not prepared" }.play(file, onComplete)
    }

    override fun getPosition(name: String): Float = players[name]?.getPosition(name) ?: 0f

    override fun setVolume(name: String, volume: Float) {
        players[name]?.setVolume(name, volume)
    }

    override fun load(file: String, isAsset: Boolean) {
        val context = contextRef.get() ?: return
        // getOrPut reuses an existing wrapper, so loading the same file twice replaces its
        // MediaPlayer instead of adding a second entry.
        players.getOrPut(file) { AndroidSoundPlayer(context) }.load(file, isAsset)
    }

    private class AndroidSoundPlayer(context: Context) : AudioPlayer {
        private var player: MediaPlayer? = null
        private var isAsset = false
        private val contextRef = WeakReference(context)
        private var prepared = true

        override fun unload(name: String) = dispose()

        override fun play(file: String) = play(file, null)

        /**
         * Any exception from the MediaPlayer is read as not playing, and a missing player also
         * gives false.
         */
        override fun isPlaying(name: String): Boolean =
            try { player?.isPlaying == true } catch (e: Exception) { e.printStackTrace(); false }

        override fun stop(name: String) {
            if (prepared) {
                player?.stop()
                // A stopped MediaPlayer has to be prepared again, so the file is reloaded
                load(name, isAsset)
            }
        }

        override fun dispose() {
            try {
                player?.release()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                player = null
            }
        }

        /**
         * MediaPlayer reports milliseconds, so a 2.5-second file gives 2500f; with no player the
         * result is 0f.
         */
        override fun getDuration(name: String): Float = player?.duration?.toFloat() ?: 0f

        override fun play(file: String, onComplete: (() -> Unit)?) {
            // A call while the sound is already playing is ignored, so play never restarts a
            // running sound.
            if (isPlaying(file)) return
            try {
                if (!prepared) {
                    player?.prepare()
                    prepared = true
                }
                player?.start()
                if (onComplete != null) {
                    // With a null callback, any listener set by an earlier play stays attached.
                    player?.setOnCompletionListener { notifyCompletion(onComplete, it) }
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun getPosition(name: String): Float = player?.currentPosition?.toFloat() ?: 0f

        override fun setVolume(name: String, volume: Float) {
            // The same volume goes to the left and right channels.
            player?.setVolume(volume, volume)
        }

        override fun load(file: String, isAsset: Boolean) {
            // The old MediaPlayer is released first, so if loading fails below, this wrapper is
            // left with no player.
            if (player != null) dispose()
            val mp = MediaPlayer()
            this.isAsset = isAsset
            if (isAsset) {
                try {
                    val context = contextRef.get() ?: throw Exception("Context lost")
                    context.assets.openFd(file).use { fd ->
                        mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                    }
                    // prepare blocks until the file is ready, so load returns only with a playable
                    // player or an exception.
                    mp.prepare()
                } catch (e: Exception) {
                    mp.release()
                    throw RuntimeException(
                        "Error loading audio file: $file\nNote: Internal audio files must be placed in the assets directory.", e
                    )
                }
            } else {
                try {
                    mp.setDataSource(file)
                    mp.prepare()
                } catch (e: Exception) {
                    mp.release()
                    throw RuntimeException("Error loading audio file: $file", e)
                }
            }
            player = mp
        }

        private fun notifyCompletion(onComplete: () -> Unit, mediaPlayer: MediaPlayer) {
            onComplete()
        }
    }
}
