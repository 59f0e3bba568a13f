/*
 * Checks which SoundPool GuitarAudio, wrapped around the default Android backend, gives each new
 * sound. After enableMultiSoundPool(2, 2), successive sounds alternate between two pools, so the
 * first and third sounds share a pool and the second has the other. Without that call, every sound
 * shares a single pool.
 */
package com.badlogic.gdx.backends.android

import android.app.Application
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuitarAudioTest {
    private val context = RuntimeEnvironment.getApplication()
    private val files = GuitarFiles(context, context.assets)
    /**
     * A 16-byte temp file gives each newSound call an existing absolute path.
     */
    private val note = File.createTempFile("note", ".ogg").apply { writeBytes(ByteArray(16)) }

    /**
     * Each test builds its own GuitarAudio, so enabling multiple pools in one test cannot carry
     * into the other.
     */
    private fun newAudio() = GuitarAudio(context, DefaultAndroidAudio(context, AndroidApplicationConfiguration()))

    @Test
    fun soundsGoToThePoolsInTurnOnceMultiplePoolsAreEnabled() {
        val audio = newAudio()
        audio.enableMultiSoundPool(2, 2)

        val first = audio.newSound(files.absolute(note.path)) as AndroidSound
        val second = audio.newSound(files.absolute(note.path)) as AndroidSound
        val third = audio.newSound(files.absolute(note.path)) as AndroidSound

        assertNotSame(first.soundPool, second.soundPool)
        assertSame(first.soundPool, third.soundPool)
    }

    @Test
    fun withoutMultiplePoolsEverySoundComesFromTheBackendPool() {
        val audio = newAudio()

        val first = audio.newSound(files.absolute(note.path)) as AndroidSound
        val second = audio.newSound(files.absolute(note.path)) as AndroidSound

        assertSame(first.soundPool, second.soundPool)
    }
}
