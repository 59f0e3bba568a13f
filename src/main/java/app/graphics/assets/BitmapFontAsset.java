/*
 * Loads a bitmap font from a font file plus a separate page image, both resolved through the
 * shared default resolver, and exposes it through get once load has run. While loaded, applyFilter
 * reapplies the texture filter and unload disposes the font.
 */
package app.graphics.assets;

import app.asset.ResolverHolder;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BitmapFontAsset extends TypedAsset<BitmapFont> {
    private BitmapFont font;
    private FileHandleResolver resolver;

    private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    /**
     * Copies minFilter's value at construction, so both filters start as Linear.
     */
    private Texture.TextureFilter magFilter = minFilter;

    private String fontFile, imageFile;

    public BitmapFontAsset(String fontFile, String imageFile) {
        super(fontFile, BitmapFont.class);
        this.fontFile = fontFile;
        this.imageFile = imageFile;
    }

    @Override
    public void load() {
        if (loaded) return;
        resolver = ResolverHolder.getDefaultResolver();
        // The third argument is libGDX's flip flag; false keeps the font's default y-orientation.
        font = new BitmapFont(resolver.resolve(fontFile),
                resolver.resolve(imageFile),
                false);
        loaded = true;
    }

    @Override
    public void applyFilter() {
        if(loaded) {
            font
                    .getRegion()
                    .getTexture()
                    .setFilter(minFilter, magFilter);
        }
    }

    @Override
    public void unload() {
        if (loaded) {
            loaded = false;
            font.dispose();
        }
    }

    @Override
    public BitmapFont get() {
        return font;
    }
}
