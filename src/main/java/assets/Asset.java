package assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

/**
 * One loadable resource. With an AssetManager the resource is queued there and taken back once the
 * manager has loaded it; without one, a subclass builds it itself in load().
 */
public class Asset<T> implements Disposable {

    protected final AssetManager assetManager;
    protected final Class<T> type;
    protected boolean loaded;
    private final String filePath;
    private boolean queued;
    private T asset;

    public Asset(String filePath, Class<T> type) {
        this(null, filePath, type);
    }

    public Asset(AssetManager assetManager, FileHandle file, Class<T> type) {
        this(assetManager, file.path(), type);
    }

    public Asset(AssetManager assetManager, String filePath, Class<T> type) {
        this.assetManager = assetManager;
        this.filePath = filePath;
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return filePath;
    }

    /**
     * Adds one reference in the manager; unload() gives it back.
     */
    public void queueLoad() {
        if (assetManager != null && !queued) {
            assetManager.load(filePath, type);
            queued = true;
        }
    }

    /**
     * Takes the resource once the manager has loaded it; a self-built asset is built here.
     */
    public void finishLoad() {
        if (assetManager == null) {
            load();
        } else {
            asset = assetManager.get(filePath, type);
            loaded = true;
        }
    }

    /**
     * Queues the resource; the manager loads it while it updates, so isLoaded() tells when get()
     * has it.
     */
    public void load() {
        queueLoad();
    }

    public void load2() {
        load();
    }

    public boolean isLoaded() {
        if (assetManager == null) return loaded;
        return queued && assetManager.isLoaded(filePath, type);
    }

    public void unload() {
        if (assetManager != null && queued) {
            queued = false;
            if (assetManager.contains(filePath)) {
                assetManager.unload(filePath);
            }
        }
        asset = null;
        loaded = false;
    }

    public T get() {
        if (asset == null && isLoaded() && assetManager != null) {
            asset = assetManager.get(filePath, type);
            loaded = true;
        }
        return asset;
    }

    public T get2() {
        return get();
    }

    /**
     * Sets texture filters where the resource has any; nothing by default.
     */
    public void applyFilter() {
    }

    protected void onPathChanged(String path) {
    }

    @Override
    public void dispose() {
        unload();
    }
}
