/*
 * Makes a Sound asset that is queued by path through the given AssetManager and read back with
 * getAsset().
 */
package asset;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class SoundAsset extends PlayableAsset<Sound> {

    public SoundAsset(AssetManager assetManager, String path) {
        super(assetManager, path, Sound.class);
    }
}
