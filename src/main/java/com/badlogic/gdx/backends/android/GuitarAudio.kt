package com.badlogic.gdx.backends.android

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.audio.AudioDevice
import com.badlogic.gdx.audio.AudioRecorder
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.GdxRuntimeException

/**
 * The game's audio: the backend's audio, with sounds spread over several SoundPools once
 * enableMultiSoundPool is called, so that more notes ring at once than one pool's stream limit
 * allows. It sits in the backend's package to build the backend's AndroidSound on its own pools.
 */
class GuitarAudio(context: Context, private val audio: Audio) : AndroidAudio {
    private val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val soundPools = ArrayList<SoundPool>()
    private var nextPool = 0

    /**
     * Makes pools sound pools of streams each; new sounds then go to them in turn. Before this
     * call every sound comes from the backend's single pool.
     */
    fun enableMultiSoundPool(pools: Int, streams: Int) {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        repeat(pools) {
            soundPools.add(SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(streams).build())
        }
    }

    override fun newSound(fileHandle: FileHandle): Sound {
        if (soundPools.isEmpty()) return audio.newSound(fileHandle)
        val pool = soundPools[nextPool]
        nextPool = (nextPool + 1) % soundPools.size
        val handle = fileHandle as AndroidFileHandle
        try {
            if (handle.type() == Files.FileType.Internal) {
                handle.assetFileDescriptor.use { return AndroidSound(pool, manager, pool.load(it, 1)) }
            }
            return AndroidSound(pool, manager, pool.load(handle.file().path, 1))
        } catch (e: Exception) {
            throw GdxRuntimeException("Error loading audio file: $fileHandle", e)
        }
    }

    override fun newMusic(file: FileHandle): Music = audio.newMusic(file)

    override fun newAudioDevice(samplingRate: Int, isMono: Boolean): AudioDevice =
        audio.newAudioDevice(samplingRate, isMono)

    override fun newAudioRecorder(samplingRate: Int, isMono: Boolean): AudioRecorder =
        audio.newAudioRecorder(samplingRate, isMono)

    override fun pause() {
        soundPools.forEach { it.autoPause() }
        (audio as? AndroidAudio)?.pause()
    }

    override fun resume() {
        soundPools.forEach { it.autoResume() }
        (audio as? AndroidAudio)?.resume()
    }

    override fun notifyMusicDisposed(music: AndroidMusic) {
        (audio as? AndroidAudio)?.notifyMusicDisposed(music)
    }

    override fun dispose() {
        soundPools.forEach { it.release() }
        soundPools.clear()
        (audio as? AndroidAudio)?.dispose()
    }
}
