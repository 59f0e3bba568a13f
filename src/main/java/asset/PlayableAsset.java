package asset;

import assets.Asset;
import com.badlogic.gdx.assets.AssetManager;

/**
 * An asset that is played once loaded (sounds).
 */
public class PlayableAsset<T> extends Asset<T> {

    public PlayableAsset(AssetManager assetManager, String path, Class<T> type) {
        super(assetManager, path, type);
    }

    public T getAsset() {
        return get();
    }
}
