/*
 * Typed wrapper over Asset for textures. Both constructors pass a path or a FileHandle, together
 * with Texture.class, to Asset. getTexture returns whatever Asset's get gives back.
 */
package textures;

import assets.Asset;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * A texture file loaded through an AssetManager.
 */
public class TextureFile extends Asset<Texture> {

    public TextureFile(AssetManager assetManager, String path) {
        super(assetManager, path, Texture.class);
    }

    public TextureFile(AssetManager assetManager, FileHandle file) {
        super(assetManager, file, Texture.class);
    }

    public Texture getTexture() {
        return get();
    }
}
