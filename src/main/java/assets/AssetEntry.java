/*
 * Keeps a Music track in an AssetManager by path. startLoading, music, path and release pass
 * straight on to Asset's queueLoad, get, getFileName and unload.
 */
package assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * A music track loaded through an AssetManager.
 */
public class AssetEntry extends Asset<Music> {

    public AssetEntry(AssetManager assetManager, String path) {
        super(assetManager, path, Music.class);
    }

    public AssetEntry(AssetManager assetManager, FileHandle file) {
        super(assetManager, file, Music.class);
    }

    public void startLoading() {
        queueLoad();
    }

    /**
     * Unchecked cast of the loaded Music. The caller's target type decides M, and a type that does
     * not match fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <M> M getAsset() {
        return (M) get();
    }

    public Music music() {
        return get();
    }

    public String path() {
        return getFileName();
    }

    public void release() {
        unload();
    }
}
