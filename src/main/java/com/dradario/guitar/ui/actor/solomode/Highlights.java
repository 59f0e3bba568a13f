/*
 * Pool of badge items, each showing a chord name over a drawable picked by its first letter.
 * Callers obtain an item, call setup with key, order and state, then play it into a
 * HighlightLayer; NORMAL items animate and free themselves, while CURRENT and NEXT items stay
 * until freed, for example by freeMatching. Every item shares this pool's Resources.
 */
package com.dradario.guitar.ui.actor.solomode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.dradario.core.ui.TextEffect;
import com.dradario.core.ui.label.TextLabel;
import com.dradario.core.util.StringUtils;
import com.dradario.guitar.ui.screen.TrackingPool;

public final class Highlights extends TrackingPool<Highlights.HighlightItem> {

	private final Resources resources;

	public static final class Resources {
		public Drawable letterA;
		public Drawable letterB;
		public Drawable letterC;
		public Drawable letterD;
		public Drawable letterE;
		public Drawable letterF;
		public Drawable fallback;
		public BitmapFont font;
		public TextEffect labelStyle;
	}

	public enum State {
		NORMAL, CURRENT, NEXT
	}

	public Highlights(Resources data) {
		super(15);
		this.resources = data;
	}

	/**
	 * Matching ignores case, so "am" frees an item keyed "Am"; a null chordName throws
	 * NullPointerException.
	 */
	public final void freeMatching(final String chordName) {
		for (HighlightItem item : getObtained()) {
			if (chordName.equalsIgnoreCase(item.key)) {
				free(item);
			}
		}
	}

	public static final class HighlightItem extends Group implements Pool.Poolable {

		private HighlightItem(final Highlights highlights, Resources data) {
			this.resources = data;

			this.back = new Image(data.letterA);
			back.setOrigin(Align.center);
			this.front = new Image(data.letterA);
			front.setOrigin(Align.center);
			label = new TextLabel("", new TextLabel.Style(data.font, Color.WHITE));
			label.setTextEffect(data.labelStyle);
			label.setAlignment(Align.center);

			// Resets before the children are added, so all four actors start at alpha 1 and scale
			// 1 with no actions.
			this.reset();

			this.addActor(back);
			this.addActor(front);
			this.addActor(label);

			this.setSize(data.letterA.getMinWidth(), data.letterA.getMinHeight());
			this.setTouchable(Touchable.disabled);

			// Created once per item and reused on every NORMAL play; it frees this item to its
			// owning pool and ends at once by returning true.
			this.hideAction = new Action() {
				@Override
				public final boolean act(float delta) {
					highlights.free(HighlightItem.this);
					return true;
				}
			};
		}

		final void setup(String key, int index, int order, State state) {
			// Drawable, size, text and origin are rebuilt only when the key changes, so replaying
			// the same chord skips this layout.
			if (!StringUtils.areEqual(key, this.key)) {
				// The key must be non-empty; for "Em7" the letter "E" selects letterE, while "G7"
				// falls to fallback.
				String letter = key.substring(0, 1);
				Drawable d;
				if (letter.equalsIgnoreCase("a")) {
					d = resources.letterA;
				} else if (letter.equalsIgnoreCase("b")) {
					d = resources.letterB;
				} else if (letter.equalsIgnoreCase("c")) {
					d = resources.letterC;
				} else if (letter.equalsIgnoreCase("d")) {
					d = resources.letterD;
				} else if (letter.equalsIgnoreCase("e")) {
					d = resources.letterE;
				} else if (letter.equalsIgnoreCase("f")) {
					d = resources.letterF;
				} else {
					d = resources.fallback;
				}
				back.setDrawable(d);
				front.setDrawable(d);
				this.setSize(d.getMinWidth(), d.getMinHeight());
				label.setText(key);
				label.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
				this.setOrigin(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
			}

			this.index = index;
			this.order = order;
			this.key = key;
			this.state = state;
		}

		public final int getOrder() {
			return order;
		}

		/**
		 * NORMAL timing: the label fades in over 0.1s and out over 0.4s, back grows and shrinks
		 * over 0.4s, front does the same after a 0.1s delay, so all end at 0.5s when the group's
		 * delayed hideAction frees the item.
		 */
		public final void play(HighlightLayer container) {
			switch (state) {
				case NORMAL:
					this.clearActions();
					back.setScale(0.01f);
					front.setScale(0.01f);
					container.addActor(this);
					label.getColor().a = 0f;
					label.addAction(Actions.sequence(Actions.alpha(1f, 0.1f), Actions.alpha(0f, 0.4f)));
					back.addAction(Actions.sequence(
							Actions.scaleTo(1f, 1f, 0.2f),
							Actions.scaleTo(0.01f, 0.01f, 0.2f)
					));
					front.addAction(Actions.sequence(
							Actions.delay(0.1f),
							Actions.scaleTo(1f, 1f, 0.2f),
							Actions.scaleTo(0.01f, 0.01f, 0.2f)
					));
					this.addAction(Actions.sequence(
							Actions.delay(0.5f),
							hideAction
					));
					break;
				case CURRENT:
					this.clearActions();
					setScale(1f);
					// Fades the group's alpha up to 1 over 0.2s, for example from the 0.5 a NEXT
					// play left behind.
					addAction(Actions.alpha(1f, 0.2f));
					back.setScale(1f);
					front.setScale(1f);
					back.getColor().a = 1f;
					label.getColor().a = 1f;
					container.addActor(this);
					break;
				case NEXT:
					this.clearActions();
					// Group alpha multiplies into its children when drawn, so the back image shows
					// at about a quarter opacity.
					setScale(0.5f);
					back.setScale(1f);
					front.setScale(1f);
					back.getColor().a = 0.5f;
					label.getColor().a = 0.5f;
					container.addActor(this);
					this.getColor().a = 0.5f;
					break;
				default:
					break;
			}
		}

		@Override
		public final void reset() {
			resetActor(this);
			resetActor(back);
			resetActor(front);
			resetActor(label);
			remove();
		}

		/**
		 * Restores only alpha and scale; position and the other color channels are left as they
		 * were.
		 */
		private static void resetActor(Actor actor) {
			actor.clearActions();
			actor.getColor().a = 1f;
			actor.setScale(1f);
		}

		private String key;
		private int index;
		private int order;
		private com.dradario.guitar.ui.actor.solomode.Highlights.State state;

		private Image back;
		private Image front;
		private TextLabel label;
		private Resources resources;
		private final Action hideAction;
	}

	@Override
	protected final HighlightItem newObject() {
		return new HighlightItem(this, resources);
	}
}
