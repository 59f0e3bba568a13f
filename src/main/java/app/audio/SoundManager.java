/*
 * Keeps a name-to-asset map of sounds loaded through an AssetManager and routes play and volume
 * requests to a background SoundThread. The constructor starts that thread, pause stops it and
 * resume creates a new one. Names come from lowercased file names in loadPath, or from NoteSound
 * names in loadSfx. While paused, or for an unknown name, play and setVolume do nothing, whereas
 * pause2 acts on the Sound directly whether or not a thread exists.
 */
package app.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import java.util.List;
import java.util.Locale;

import app.chord2.NoteSound;
import asset.PlayableAsset;
import asset.SoundAsset;
import guitar.GuitarType;

/**
 * Loads sound assets by name and plays them through a background {@link SoundThread}.
 */

public class SoundManager implements SoundPlayer, Disposable, LifecycleListener {

	private final AssetManager assets;

	/**
	 * Keyed by the lowercased base file name (loadPath) or by the note name (loadSfx); unloadPath
	 * removes entries by the same lowercased key.
	 */
	private final ArrayMap<String, SoundAsset> entries;

	/**
	 * Null while paused; isActive tests this, so requests made between pause and resume are
	 * dropped.
	 */
	private SoundThread soundThread;

	public SoundManager(final AssetManager assets) {
		if (null == assets) {
			throw new IllegalArgumentException("Asset manager can not be null");
		}

		this.assets = assets;
		this.entries = new ArrayMap<>();

		soundThread = new SoundThread();
		soundThread.startPlaying();
	}

	private Sound findSound(final String name) {
		final PlayableAsset<Sound> asset = entries.get(name);
		if (null != asset) {
			return asset.getAsset();
		} else {
			return null;
		}
	}

	private boolean isActive() {
		return null != soundThread;
	}

	@Override
	public void play(final String name) {
		final Sound sound = findSound(name);
		if (null != sound && isActive()) {
			// SoundThread.enqueue scales the volume by 0.01, so 100 becomes full volume 1.0.
			soundThread.enqueue(sound, name, 100f);
		}
	}

	@Override
	public void pause2(final String name) {
		final Sound sound = findSound(name);
		if (null != sound) {
			// Calls Sound.pause directly, bypassing the queue, so it works even while the thread
			// is stopped.
			sound.pause();
		}
	}

	@Override
	public void setVolume(final String name, final float volume) {
		final Sound sound = findSound(name);
		if (null != sound && isActive()) {
			soundThread.setVolume(sound, volume);
		}
	}

	@Override
	public void dispose() {
		// Clears the shared Timer instance, not the private Timer that a SoundScheduler creates.
		Timer.instance().clear();

		for (final SoundAsset asset : entries.values()) {
			asset.unload();
		}

		entries.clear();
	}

	public boolean isLoaded() {
		// AssetManager.update advances queued loading and returns false while work remains, so
		// callers must poll isLoaded repeatedly, for example once per frame.
		if (!assets.update()) {
			return false;
		}

		for (final SoundAsset asset : entries.values()) {
			if (!asset.isLoaded()) {
				return false;
			}
		}

		return true;
	}

	public void loadPath(final String path) {
		final FileHandle file = Gdx.files.internal(path);

		if (file.isDirectory()) {
			final FileHandle[] files = file.list();
			for (final FileHandle fileInDir : files) {
				loadPath(fileInDir.path());
			}
		} else {
			// Locale.ENGLISH keeps lowercasing independent of the device locale; for example
			// "sfx/E2.ogg" is stored under "e2".
			final String name = file.nameWithoutExtension().toLowerCase(Locale.ENGLISH);
			final PlayableAsset<Sound> playableAsset = entries.get(name);

			if (null != playableAsset) {
				// A second file with the same base name replaces the first: unloadPath recomputes
				// the same key from the path and unloads the old asset before the new one is
				// created.
				unloadPath(path);
			}

			final SoundAsset soundPlayableAsset = new SoundAsset(assets, path);
			soundPlayableAsset.load();

			entries.put(name, soundPlayableAsset);
		}
	}

	public void loadSfx(final GuitarType type, final List<NoteSound> noteSounds) {
		final int noteSoundsCount = noteSounds.size();
		// No separator is inserted between the directory, getResPath() and fileName, so those
		// parts must supply their own.
		final String dirPath = "sfx/" + type.getResPath();

		for (int i = 0; i < noteSoundsCount; i++) {
			final NoteSound noteSound = noteSounds.get(i);
			final String filePath = dirPath + noteSound.fileName;

			final SoundAsset soundPlayableAsset = new SoundAsset(assets, filePath);
			soundPlayableAsset.load();

			entries.put(noteSound.name, soundPlayableAsset);
		}
	}

	public void unloadPath(final String path) {
		final FileHandle file = Gdx.files.internal(path);

		if (file.isDirectory()) {
			final FileHandle[] files = file.list();
			for (final FileHandle fileInDir : files) {
				unloadPath(fileInDir.path());
			}
		} else {
			// Keys are stored lowercased by loadPath.
			final String name = file.nameWithoutExtension().toLowerCase(Locale.ENGLISH);
			final PlayableAsset<Sound> soundPlayableAsset = entries.removeKey(name);
			if (null != soundPlayableAsset) {
				soundPlayableAsset.unload();
			}
		}
	}

	@Override
	public void pause() {
		// Stopping clears the thread's queue, so pending plays are lost, and dropping the
		// reference makes isActive false.
		if (null != soundThread) {
			soundThread.stopPlaying();
			soundThread = null;
		}
	}

	@Override
	public void resume() {
		if (null == soundThread) {
			// A fresh thread is needed because a Java Thread cannot be started a second time.
			soundThread = new SoundThread();
			soundThread.startPlaying();
		}
	}

	public void stop() {
		// Stops every Sound held by the AssetManager, including ones not in entries, and each
		// Sound.stop halts all of its playing instances.
		final Array<Sound> sounds = assets.getAll(Sound.class, new Array<Sound>());
		for (int i = 0, count = sounds.size; i < count; i++) {
			sounds.get(i).stop();
		}
	}

}
