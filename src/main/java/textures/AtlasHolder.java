package textures;

import assets.Asset;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A texture atlas (.pack) loaded through an AssetManager.
 */
public class AtlasHolder extends Asset<TextureAtlas> {

    public AtlasHolder(AssetManager assetManager, String path) {
        super(assetManager, path, TextureAtlas.class);
    }

    public TextureAtlas textureAtlas() {
        return get();
    }

    /**
     * Null when the atlas has no region of that name.
     */
    public TextureAtlas.AtlasRegion findRegion(String name) {
        return get().findRegion(name);
    }

    public TextureAtlas.AtlasRegion region(String name) {
        return findRegion(name);
    }
}
