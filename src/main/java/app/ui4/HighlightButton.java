/*
 * Wraps a button in a group that can pulse in scale around its centre and carry a shimmering
 * overlay centred on it.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.ripple.ActorConsumer;
import app.ui3.ActorUtilsKt;
import app.ui.actors.ActorCentering;

public class HighlightButton extends Group {

	private Button button;
	private ShimmerImage sheen;

	public HighlightButton(Button.ButtonStyle style) {
		this.button = new Button(style);
		addActor(button);

		// Size is copied from the button once, here; the centred origin makes the pulse grow about
		// the middle.
		setSize(button.getWidth(), button.getHeight());
		setOrigin(Align.center);
	}

	public void setSheen(ShimmerImage sheen) {
		this.sheen = sheen;
		button.addActor(sheen);
		ActorCentering.centerInParent(this, sheen);
	}

	public void addLabel(Label label) {
		button.add(label);
	}

	/**
	 * The listener sits on the group, not on the inner button.
	 */
	public void attachListener(ActorConsumer listener) {
		ActorUtilsKt.onTouchClick(this, listener);
	}

	/**
	 * Needs setSheen first; the same holds for stopSheen.
	 */
	public void startSheen() {
		sheen.start();
	}

	public void startPulse() {
		clearActions();
		setScale(1.0f);
		// Loops until cleared: 0.8 seconds up to scale 1.2, then 0.8 seconds back to 1.
		addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.8f), Actions.scaleTo(1.0f, 1.0f, 0.8f))));
	}

	public void stopSheen() {
		sheen.stop();
	}

	public void clearPulse() {
		clearActions();
		setScale(1.0f);
	}

}
