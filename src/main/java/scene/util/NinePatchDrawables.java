/*
 * Builds scene2d drawables: nine-patches split by left, right, top and bottom pixel insets,
 * optionally with a minimum size and a tint, and plain region drawables. The ImageModel variants
 * read insets, minimum size and region name from the model and route into createSizedPatch or
 * createTintedPatch, so each sized variant sets its minimums through createSizedPatch. Atlas
 * variants look the region up by its name first.
 */
package scene.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import layout.ImageModel;

public class NinePatchDrawables {

	public static NinePatchDrawable createFromTexture(Texture texture, int left, int right, int top, int bottom, float minWidth, float minHeight) {
		// The region spans the whole texture.
		return createSizedPatch(new TextureRegion(texture), left, right, top, bottom, minWidth, minHeight);
	}

	public static NinePatchDrawable createPatch(TextureRegion region, int left, int right, int top, int bottom) {
		// No minimum size is set here, so the drawable keeps the minimum it takes from the patch.
		return new NinePatchDrawable(new NinePatch(region, left, right, top, bottom));
	}

	public static NinePatchDrawable createSizedPatch(TextureRegion region, int left, int right, int top, int bottom, float minWidth, float minHeight) {
		NinePatchDrawable patch = new NinePatchDrawable(new NinePatch(region, left, right, top, bottom));
		// Replaces the minimum that the NinePatchDrawable constructor took from the patch.
		patch.setMinWidth(minWidth);
		patch.setMinHeight(minHeight);
		return patch;
	}

	public static NinePatchDrawable createTintedPatch(TextureRegion region, int left, int right, int top, int bottom, float minWidth, float minHeight, Color tint) {
		NinePatchDrawable patch = createSizedPatch(region, left, right, top, bottom, minWidth, minHeight);
		// The colour is set on the NinePatch itself, which tints the region when the patch is
		// drawn.
		patch.getPatch().setColor(tint);
		return patch;
	}

	public static NinePatchDrawable createFromSpec(TextureRegion region, ImageModel imageResource) {
		return createSizedPatch(region, imageResource.getLeft(), imageResource.getRight(), imageResource.getTop(), imageResource.getBottom(), imageResource.getMinWidth(), imageResource.getMinHeight());
	}

	public static NinePatchDrawable createTintedFromSpec(TextureRegion region, ImageModel imageResource, Color tint) {
		return createTintedPatch(region, imageResource.getLeft(), imageResource.getRight(), imageResource.getTop(), imageResource.getBottom(), imageResource.getMinWidth(), imageResource.getMinHeight(), tint);
	}

	public static NinePatchDrawable createFromAtlas(ImageModel imageResource, TextureAtlas atlas) {
		final String regName = imageResource.getRegionName();
		// The region is looked up by name on every call, and insets and sizes come from the same
		// model.
		TextureRegion region = atlas.findRegion(regName);
		return createFromSpec(region, imageResource);
	}

	public static NinePatchDrawable createTintedFromAtlas(ImageModel imageResource, TextureAtlas atlas, Color tint) {
		final String regName = imageResource.getRegionName();
		TextureRegion region = atlas.findRegion(regName);
		return createTintedFromSpec(region, imageResource, tint);
	}

	public static TextureRegionDrawable createRegionDrawable(TextureRegion region) {
		return new TextureRegionDrawable(region);
	}

	public static TextureRegionDrawable createRegionDrawableFromAtlas(ImageModel imageResource, TextureAtlas atlas) {
		final String regName = imageResource.getRegionName();
		// Only the region name is read from the model; its insets and minimum sizes play no part
		// here.
		TextureRegion region = atlas.findRegion(regName);
		return createRegionDrawable(region);
	}

	public static TextureRegionDrawable createTextureDrawable(Texture texture) {
		TextureRegion region = new TextureRegion(texture);
		return createRegionDrawable(region);
	}

}
