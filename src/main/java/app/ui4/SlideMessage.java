/*
 * Shows a short message as an icon and label that slide across the group: the icon enters from the
 * left and the label from the right, both rest centred for half a second, then leave on opposite
 * sides, and the group removes itself after 1.5 seconds. The active flag is true from showMessage
 * until just before that removal.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SlideMessage extends Group {

	private final Image icon;
	private final Label label;
	private boolean active;

	public SlideMessage(MessageStyle style) {
		if(style == null) {
			throw new IllegalArgumentException("style can not be null");
		}

		icon = new Image(style.background);
		label = new Label("", new Label.LabelStyle(style.font, style.fontColor));

		addActor(icon);
		addActor(label);
		setTouchable(Touchable.disabled);
	}

	private void deactivate() {
		active = false;
	}

	/**
	 * Clearing the children too lets a new showMessage cancel slides still running from the last
	 * one.
	 */
	@Override
	public void clearActions() {
		super.clearActions();
		icon.clearActions();
		label.clearActions();
	}

	public void showMessage(String message, Stage stage) {
		active = true;
		clearActions();

		stage.addActor(this);
		label.setText(message);

		// Positions use the group's own size, which must be set beforehand; e.g. with width 400
		// and a 50-wide icon, the icon goes from -50 to 175 and leaves at 400.
		icon.setPosition(-icon.getWidth(), (getHeight() - icon.getHeight()) * 0.5f);
		label.setPosition(getWidth(), (getHeight() * 0.5f));

		icon.addAction(Actions.sequence(Actions.moveTo((getWidth() - icon.getWidth()) * 0.5f, icon.getY(), 0.5f, Interpolation.sineOut),
						Actions.delay(0.5f),
						Actions.sequence(Actions.moveTo(getWidth(), icon.getY(), 0.5f, Interpolation.sineIn))));

		label.addAction(Actions.sequence(Actions.moveTo((getWidth() - label.getPrefWidth()) * 0.5f, label.getY(), 0.5f),
						Actions.delay(0.5f),
						Actions.sequence(Actions.moveTo(-label.getPrefWidth(), label.getY(), 0.5f))));

		addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(this::deactivate), Actions.removeActor()));
	}

	public static class MessageStyle {

		public BitmapFont font;
		public Color fontColor;
		public Drawable background;

	}

}
