/*
 * Plays music through libGDX's AssetManager, keeping one asset entry per file name. load creates
 * the entry on first use and blocks until its Music is loaded. The other calls find the entry by
 * name and return false, 0f or nothing when it is absent. unload stops and releases the asset and
 * drops the name, while dispose disposes every entry.
 */
package app.audio

import assets.AssetEntry
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.files.FileHandle
import java.lang.reflect.InvocationTargetException

class GdxMusicManager(private val assetManager: AssetManager) : AudioPlayer {
    private val loadedMusic = mutableMapOf<String, AssetEntry>()

    private fun resolveFileHandle(file: String, isAsset: Boolean): FileHandle {
        // Asset paths resolve to the packaged internal files, and all other paths resolve to
        // external storage.
        return if (isAsset) Gdx.files.internal(file) else Gdx.files.external(file)
    }

    private fun notifyCompletion(onComplete: () -> Unit, music: Music) = onComplete()

    override fun unload(name: String) {
        val entry = loadedMusic[name] ?: return
        if (entry.isLoaded()) {
            entry.getAsset<Music>()!!.stop()
            entry.release()
        }
        // The name is removed even when the asset was not loaded, so a later load starts a fresh
        // entry.
        loadedMusic.remove(name)
    }

    override fun play(file: String) = play(file, null)

    override fun isPlaying(name: String): Boolean {
        val entry = loadedMusic[name] ?: return false
        return entry.getAsset<Music>()!!.isPlaying
    }

    override fun stop(name: String) {
        val entry = loadedMusic[name] ?: return
        (entry.getAsset<Music>() ?: return).stop()
    }

    override fun dispose() {
        for (entry in loadedMusic.values) entry.dispose()
    }

    override fun getDuration(name: String): Float {
        val entry = loadedMusic[name] ?: return 0f
        if (!entry.isLoaded()) return 0f
        val music = entry.getAsset<Music>()!!
        // The Music interface has no duration, so the backend's method is looked up by reflection
        return try {
            // Any lookup or call failure caught below gives 0f, as does a missing or unloaded
            // entry.
            music.javaClass.getMethod("getDuration").invoke(music) as Float
        } catch (e: NoSuchMethodException) { 0f }
        catch (e: IllegalAccessException) { 0f }
        catch (e: InvocationTargetException) { 0f }
        catch (e: SecurityException) { 0f }
    }

    override fun play(file: String, onComplete: (() -> Unit)?) {
        val entry = loadedMusic[file] ?: return
        val music = entry.getAsset<Music>() ?: return
        if (onComplete != null) {
            // The listener is attached before play starts playback; without a callback, any
            // listener from an earlier call stays in place.
            music.setOnCompletionListener { notifyCompletion(onComplete, it) }
        }
        music.play()
    }

    override fun getPosition(name: String): Float {
        val entry = loadedMusic[name] ?: return 0f
        if (!entry.isLoaded()) return 0f
        return entry.getAsset<Music>()!!.position
    }

    override fun setVolume(name: String, volume: Float) {
        val entry = loadedMusic[name] ?: return
        if (entry.isLoaded()) entry.getAsset<Music>()!!.setVolume(volume)
    }

    override fun load(file: String, isAsset: Boolean) {
        var entry = loadedMusic[file]
        if (entry == null) {
            entry = AssetEntry(assetManager, resolveFileHandle(file, isAsset))
            loadedMusic[file] = entry
        }
        if (!entry.isLoaded()) {
            entry.startLoading()
            // finishLoadingAsset blocks until this one asset is loaded, so load is synchronous.
            assetManager.finishLoadingAsset<Any>(entry.getFileName())
        }
    }
}
