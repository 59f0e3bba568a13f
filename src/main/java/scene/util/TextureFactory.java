/*
 * Creates small solid-colour textures, a filled circle with optional blur or a filled rectangle,
 * by painting an RGBA4444 pixmap, uploading it as a Texture with the given filter for both
 * minification and magnification, and then disposing of the pixmap. The caller owns the returned
 * texture.
 */
package scene.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class TextureFactory {

	public static Texture createCircle(int diameter, Color color, Texture.TextureFilter filter) {
		return createBlurredCircle(diameter, color, filter, false);
	}

	public static Texture createBlurredCircle(int diameter, Color color, Texture.TextureFilter filter, boolean needBlur) {
		Pixmap baseChordCircle = new Pixmap(diameter, diameter, Pixmap.Format.RGBA4444);
		baseChordCircle.setColor(color);
		// The radius is height/2 - 3, leaving a margin of about 3 pixels; e.g. diameter 32 draws
		// radius 13 centred at (16, 16).
		baseChordCircle.fillCircle(baseChordCircle.getWidth() / 2, baseChordCircle.getHeight() / 2, baseChordCircle.getHeight() / 2 - 3);
		if (needBlur) {
			// Because the format is not RGBA8888, blurPixmap first copies into an RGBA8888 pixmap,
			// frees the RGBA4444 one since dispose is true, and then blurs with radius 1 over 2
			// iterations.
			Pixmap blurredCircle = BlurUtils.blurPixmap(baseChordCircle, 1, 2, true);
			Texture baseChordCircleTexture = new Texture(blurredCircle);
			baseChordCircleTexture.setFilter(filter, filter);
			blurredCircle.dispose();
			return baseChordCircleTexture;
		} else {
			Texture baseChordCircleTexture = new Texture(baseChordCircle);
			baseChordCircleTexture.setFilter(filter, filter);
			baseChordCircle.dispose();
			return baseChordCircleTexture;
		}
	}

	public static Texture createFilledRect(int width, int height, Color color, Texture.TextureFilter filter) {
		Pixmap baseChordCircle = new Pixmap(width, height, Pixmap.Format.RGBA4444);
		baseChordCircle.setColor(color);
		baseChordCircle.fill();
		Texture baseChordCircleTexture = new Texture(baseChordCircle);
		baseChordCircleTexture.setFilter(filter, filter);
		baseChordCircle.dispose();
		return baseChordCircleTexture;
	}

}
