/*
 * Reports the music stream volume as a fraction of its maximum and forwards system setting changes
 * to sharedAM as AudioSessionVolume values. A lazily created VolumeObserver holds the AudioManager
 * and a snapshot taken when it is built. listenForVolumeChanges attaches or detaches that observer
 * on Settings.System. getAudioCategory and getIsMuted only force its creation.
 */
package com.draratix.android.sdk.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.draratix.android.sdk.core.js.JSEngine

internal class AudioVolumeManager(
    private val applicationContext: Context,
    private val sharedAM: ChordEvent,
    jsEngine: JSEngine
) : AudioController, ChordEvent by sharedAM {
    
    /**
     * Current over maximum of STREAM_MUSIC, for example 6 of 15 gives 0.4.
     */
    override fun getVolume(): Double {
        val observer = volumeObserver
        return observer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
            observer.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    override fun getAudioCategory() {
        // Only makes sure the volume observer has been created
        volumeObserver
    }
    
    override fun getIsMuted() {
        // Only makes sure the volume observer has been created
        volumeObserver
    }

    /**
     * Built on first use with a main-looper Handler, so onChange runs on the main thread.
     */
    private val volumeObserver by lazy { VolumeObserver(applicationContext, Handler(Looper.getMainLooper())) }

    init {
        // Constructed with the engine and this manager; the instance is not kept here.
        Song(jsEngine, this)
    }

    override fun startAudioSession(){

    }

    /**
     * notifyForDescendants is true, so a change under any Settings.System URI triggers onChange.
     */
    override fun listenForVolumeChanges(enabled: Boolean) {
        if (enabled) {
            applicationContext.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver
            )
        } else {
            applicationContext.contentResolver.unregisterContentObserver(volumeObserver)
        }
    }

    private inner class VolumeObserver(private val context: Context, handler: Handler) : ContentObserver(handler) {
        /**
         * Lazy, but forced as soon as previousVolume is initialised during construction.
         */
        val audioManager: AudioManager by lazy {
            ContextCompat.getSystemService(context, AudioManager::class.java)!!
        }

        /**
         * Captured once; onChange reuses only its max and min values, so those stay as they were
         * at creation.
         */
        private val previousVolume: AudioSessionVolume =
            AudioSessionVolume(
                getStreamVolume(audioManager),
                getStreamMaxVolume(audioManager)
            )

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Only the current level is read fresh on each change.
            sharedAM.onVolumeChanged(
                AudioSessionVolume(
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    previousVolume.maxVolume,
                    previousVolume.minVolume
                )
            )
        }

        private fun getStreamVolume(manager: AudioManager): Int {
            return manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }

        private fun getStreamMaxVolume(manager: AudioManager): Int {
            return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

    }

}
