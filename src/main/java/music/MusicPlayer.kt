/*
 * Plays music tracks through libGDX's AssetManager and caches one AssetEntry per file once its
 * blocking load finishes. Call load before play, because playTrackOnComplete only looks in that
 * cache. Each play sets currentTrack, and stop acts on that track alone. setName stops and drops
 * one cached entry, and dispose calls release on all of them.
 */
package music

import app.player.AudioPlayer
import assets.AssetEntry
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Music

class MusicPlayer(private val assetManager: AssetManager) : AudioPlayer {

    /**
     * Holds only entries whose finishLoadingAsset call returned without throwing. Keys are the
     * file strings passed to load.
     */
    private val loadedTracks = mutableMapOf<String, AssetEntry>()

    private var currentTrack: String? = null

    /**
     * Stops and unloads the entry cached under name if it is loaded, then removes it from the
     * cache. An unknown key does nothing.
     */
    override fun setName(name: String) {
        loadedTracks[name]?.let {
            if (it.isLoaded) {
                (it.music() as Music).stop()
                it.unload()
            }
            loadedTracks.remove(name)
        }
    }

    override fun init() {
        // Do nothing
    }

    override fun play(file: String) {
        playTrackOnComplete(file)
    }

    override fun load(file: String) {
        // A cached entry is reused, and one that is still loaded skips the blocking wait.
        var asset = loadedTracks[file]
        if (asset == null) {
            asset = AssetEntry(assetManager, file)
        }
        if (asset.isLoaded.not()) {
            asset.startLoading()
            try {
                // Blocks until the track is loaded. A track that fails to load is not cached, so
                // the next load call tries again.
                assetManager.finishLoadingAsset<Music>(asset.path())
                loadedTracks[file] = asset
            } catch (e: Exception) {
                Gdx.app.log("MoreApps player", "Music $file not found")
            }
        }
    }

    fun playTrackOnComplete(file: String, completionListener: (() -> Unit)? = null) {
        // This is set before the lookup, so a file that was never loaded still becomes current and
        // a later stop finds nothing to stop.
        currentTrack = file
        val sound = loadedTracks[file]?.music() as Music?
        sound?.let {
            // With no listener, the Music keeps whatever completion listener an earlier call set
            // on it.
            completionListener?.let {listener ->
                it.setOnCompletionListener(CompletionListener(listener))
            }
            it.play()
        }
    }

    /**
     * Adapts a Kotlin lambda to libGDX's listener interface and ignores the Music argument.
     */
    private class CompletionListener(
        private val callback: () -> Unit
    ) : Music.OnCompletionListener {

        override fun onCompletion(music: Music?) {
            callback()
        }
    }

    override fun stop() {
        currentTrack?.let {track ->
            loadedTracks[track]?.let {
                if (it.isLoaded) {
                    (it.music() as Music).stop()
                }
            }
        }
    }

    override fun dispose() {
        loadedTracks.values.forEach {
            it.release()
        }
    }
}
