/*
 * Button showing centered text in the style's font and color. If the text is at least as wide as
 * the button, the up background is rebuilt as a horizontally stretchable nine-patch and the button
 * is widened to the text width plus 20. As a Chord callback, it is disabled and drawn half
 * transparent whenever a non-null chord arrives.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.chord2.Callback2;
import app.chord2.Chord;
import shaders.DistanceFieldShader;

public class LabeledButton extends Button implements Callback2<Chord> {

	public LabeledButton(final LabeledButtonStyle style, final String text) {
		super(style);

		final Label.LabelStyle labelStyle = new Label.LabelStyle(style.font, style.color);
		final Label label = new Label("", labelStyle);
		label.setText(text);
		label.setAlignment(Align.center);
		label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);

		if (label.getPrefWidth() >= getWidth()) {
			applyWidth(label.getPrefWidth() + 20);
		}

		add(label).expand().fill();
	}

	private void applyWidth(final float width) {
		// The style's up drawable must be a TextureRegionDrawable, or the cast throws
		// ClassCastException.
		final TextureRegionDrawable drawable = (TextureRegionDrawable) getStyle().up;
		final TextureRegion textureRegion = drawable.getRegion();

		// Half the region width is used as both the left and right caps, so only the middle
		// stretches: a region 41 wide gives caps of 20 and a 1-pixel stretchable column.
		final int w = textureRegion.getRegionWidth() / 2;
		final NinePatch ninePatch = new NinePatch(textureRegion, w, w, 0, 0);

		// A copy of the style takes the new drawable, so other buttons built from the same style
		// keep theirs.
		final ButtonStyle style = new ButtonStyle(getStyle());
		style.up = new NinePatchDrawable(ninePatch);
		setStyle(style);

		setWidth(width);
	}

	@Override
	public void accept2(final Chord chord) {
		// A non-null chord disables the button and a null chord enables it again.
		setDisabled(null != chord);
	}

	@Override
	public void setDisabled(final boolean disabled) {
		super.setDisabled(disabled);

		// Alpha is halved while disabled so the state is visible.
		getColor().a = disabled ? .5f : 1f;
	}

	public static class LabeledButtonStyle extends Button.ButtonStyle {

		public BitmapFont font;
		public Color color;
		public DistanceFieldShader shader;
	}

}
