package app.audio;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.mockito.Answers;
import org.mockito.Mockito;

/**
 * The audio of a game under test on the headless backend: each sound and music it makes records,
 * by file path and in order, when it is played and when it is disposed. No file is read.
 */
public final class RecordingAudio implements Audio {
    public final List<String> played = Collections.synchronizedList(new ArrayList<>());
    public final List<String> disposed = Collections.synchronizedList(new ArrayList<>());

    /** The game, with this audio in place of the backend's from its start on. */
    public ApplicationListener around(ApplicationListener game) {
        return new ApplicationListener() {
            @Override public void create() { Gdx.audio = RecordingAudio.this; game.create(); }
            @Override public void resize(int width, int height) { game.resize(width, height); }
            @Override public void render() { game.render(); }
            @Override public void pause() { game.pause(); }
            @Override public void resume() { game.resume(); }
            @Override public void dispose() { game.dispose(); }
        };
    }

    private <T> T recorder(Class<T> type, FileHandle file) {
        return Mockito.mock(type, inv -> {
            String name = inv.getMethod().getName();
            if (name.equals("play")) played.add(file.path());
            if (name.equals("dispose")) disposed.add(file.path());
            return Answers.RETURNS_DEFAULTS.answer(inv);
        });
    }

    @Override public Sound newSound(FileHandle file) { return recorder(Sound.class, file); }
    @Override public Music newMusic(FileHandle file) { return recorder(Music.class, file); }
    @Override public AudioDevice newAudioDevice(int rate, boolean mono) { throw new UnsupportedOperationException(); }
    @Override public AudioRecorder newAudioRecorder(int rate, boolean mono) { throw new UnsupportedOperationException(); }
}
