/*
 * Loads typefaces from the fonts folder of the app's assets and caches them at two levels: raw
 * typefaces by family, and styled ones by family and style. getTypeface looks in the styled cache
 * first, then loads the family, derives a style from the words Italic and Bold, and stores the
 * result under a new key.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.delegate.AnimationHost;

import app.model.FontCacheKey;

import java.util.HashMap;
import java.util.Map;

import app.util.LottieLog;

public class FontAssetManager {

  private final AssetManager assets;
  /**
   * Reused only for lookups, so a cache hit allocates no key.
   */
  private final FontCacheKey tempKey = new FontCacheKey();
  private final Map<FontCacheKey, Typeface> styledTypefaceCache = new HashMap<>();
  private final Map<String, Typeface> typefaceCache = new HashMap<>();

  private String extension = ".ttf";

  public void setHost(AnimationHost host) {
  }

  /**
   * assets stays null when the callback is not a View, and loadTypeface passes that value on to
   * createFromAsset.
   */
  public FontAssetManager(Drawable.Callback callback, AnimationHost host) {
    if (!(callback instanceof View)) {
      LottieLog.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
    } else {
      assets = ((View) callback).getContext().getAssets();
    }
  }

  private Typeface loadTypeface(String family) {
    Typeface typeface = typefaceCache.get(family);
    if (typeface != null) {
      return typeface;
    }
    // e.g. family "Roboto" with the default extension gives "fonts/Roboto.ttf".
    String path = "fonts/" + family + extension;
    typeface = Typeface.createFromAsset(assets, path);
    typefaceCache.put(family, typeface);
    return typeface;
  }

  private Typeface applyStyle(Typeface typeface, String style) {
    // Case-sensitive substring tests: "Bold Italic" gives BOLD_ITALIC, "Light" gives NORMAL.
    boolean hasItalic = style.contains("Italic");
    boolean hasBold = style.contains("Bold");
    int styleValue = Typeface.NORMAL;
    if (hasItalic && hasBold) {
      styleValue = Typeface.BOLD_ITALIC;
    } else if (hasItalic) {
      styleValue = Typeface.ITALIC;
    } else if (hasBold) {
      styleValue = Typeface.BOLD;
    }
    // Returns the loaded typeface itself when it already has the wanted style, avoiding a new
    // derived one.
    if (typeface.getStyle() == styleValue) {
      return typeface;
    }
    return Typeface.create(typeface, styleValue);
  }

  public Typeface getTypeface(String fontFamily, String style) {
    tempKey.set(fontFamily, style);
    Typeface typeface = styledTypefaceCache.get(tempKey);
    if (typeface != null) {
      return typeface;
    }
    typeface = applyStyle(loadTypeface(fontFamily), style);
    // A fresh key is stored because tempKey is overwritten on the next call, which would change a
    // key already held in the map.
    FontCacheKey key = new FontCacheKey();
    key.set(fontFamily, style);
    styledTypefaceCache.put(key, typeface);
    return typeface;
  }
}
