/*
 * Each added button gets its own styles built from the shared PanelStyle, a label with the given
 * text and a click listener, and joins the current table row with the padding in effect at that
 * moment. show attaches the panel to a stage before fading it in, while hide fades it out and then
 * detaches it.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.ArrayList;
import java.util.List;

import app.ripple.ActorConsumer;
import app.ui3.ActorUtilsKt;

/**
 * Represents a table of labelled buttons that can be faded in and out.
 *
 */
public class ButtonPanel extends Table {

	private final PanelStyle style;
	private final List<Button> buttons;
	/**
	 * Read only when a button is added, so setPadding must come before addButton to affect that
	 * button.
	 */
	private float padding;

	public ButtonPanel(PanelStyle style) {
		if(style == null) {
			throw new IllegalArgumentException("style can not be null");
		}

		this.style = style;
		this.buttons = new ArrayList<>();
	}

	public void addButton(String text, ActorConsumer listener) {
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.up = style.background;

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = style.font;
		labelStyle.fontColor = style.fontColor;

		Label buttonLabel = new Label(text, labelStyle);
		Button button = new Button(buttonStyle);
		button.add(buttonLabel);
		ActorUtilsKt.onTouchClick(button, listener);

		add(button).pad(padding);
		buttons.add(button);
	}

	public void hide() {
		// Cancels a running fade so it can't fight the new one.
		clearActions();
		addAction(Actions.sequence(Actions.alpha(0.0f, 0.12f), Actions.removeActor()));
	}

	public void setPadding(float padding) {
		this.padding = padding;
	}

	public void show(Stage stage) {
		clearActions();

		stage.addActor(this);
		// The instant alpha(0) makes the fade start from transparent even if the panel was already
		// showing.
		addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(1.0f, 0.12f)));
	}

	public static class PanelStyle {

		public Drawable background;
		public Color fontColor;
		public BitmapFont font;

	}

}
