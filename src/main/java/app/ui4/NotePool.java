/*
 * Pools note actors for a scroll track. Each note shows one drawable, picked by the first letter
 * of its text, as both a top and a bottom image, plus a centred label; setNote stores the text,
 * position, index and state, and animate then acts on that state. A note in the NORMAL state plays
 * a removal animation and then frees itself back to its owning pool, whose reset clears its
 * actions and detaches it from the track. freeMatching returns every tracked note whose text
 * matches at once.
 */
package app.ui4;

import screens.ObjectPool;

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

import app.label.EllipsisLabel;
import util.StringUtil;
import shaders.DistanceFieldShader;

public class NotePool extends ObjectPool<NotePool.PooledNote> {

	private final NoteStyle style;

	public NotePool(NoteStyle style) {
		super(15);
		this.style = style;
	}

	public void freeMatching(String text) {
		// A copy is walked, because free removes the note from the tracked array.
		for(PooledNote note : new com.badlogic.gdx.utils.Array<>(getObjects())) {
			// Case is ignored; a note whose text was never set has null here and never matches,
			// while the text argument itself must not be null.
			if(text.equalsIgnoreCase(PooledNote.getText(note))) {
				free(note);
			}
		}
	}

	@Override
	protected PooledNote newObject() {
		return new PooledNote(this, style);
	}

	public final static class PooledNote extends Group implements Pool.Poolable {

		/**
		 * Built once per note and reused for every removal.
		 */
		private final Action releaseAction;
		private int position;
		private int index;
		private Image topImage;
		private Image bottomImage;
		private String text;
		private NoteState state;
		private EllipsisLabel label;
		private NoteStyle style;

        static String getText(PooledNote note) {
            return note.text;
        }

        private Drawable drawableFor(String value) {
			// Only the first character counts, ignoring case: "C#" gives drawableC, while "g" or
			// any other character gives drawableG; an empty string throws.
			String key = value.substring(0, 1);

			if (key.equalsIgnoreCase("a")) {
				return style.drawableA;
			}

			if (key.equalsIgnoreCase("b")) {
				return style.drawableB;
			}

			if (key.equalsIgnoreCase("c")) {
				return style.drawableC;
			}

			if (key.equalsIgnoreCase("d")) {
				return style.drawableD;
			}

			if (key.equalsIgnoreCase("e")) {
				return style.drawableE;
			}

			if (key.equalsIgnoreCase("f")) {
				return style.drawableF;
			}

			return style.drawableG;
		}

		private void resetActor(Actor actor) {
			actor.clearActions();
			actor.getColor().a = 1.0f;
			actor.setScale(1.0f);
		}

		private void animateCurrent(ScrollTrack track) {
			// current note is shown at full size and opacity
			clearActions();

			setScale(1.0f);
			// Fades from whatever alpha the note had, e.g. 0.5 after being NEXT, up to 1 over 0.2
			// seconds.
			addAction(Actions.alpha(1.0f, 0.2f));

			topImage.setScale(1.0f);
			bottomImage.setScale(1.0f);
			topImage.getColor().a = 1.0f;
			label.getColor().a = 1.0f;

			track.addActor(this);
		}

		private void animateNext(ScrollTrack track) {
			// next note is shown at half size and half opacity
			clearActions();

			setScale(0.5f);

			topImage.setScale(1.0f);
			bottomImage.setScale(1.0f);
			topImage.getColor().a = 0.5f;
			label.getColor().a = 0.5f;

			track.addActor(this);
			// The group's own alpha drops at once, with no fade.
			getColor().a = 0.5f;
		}

		private void animateRemove(ScrollTrack track) {
			// pops the note images, fades the label, then returns the note to the pool
			clearActions();

			// Timings line up: the top image grows and shrinks over 0.4 seconds, the bottom one
			// starts 0.1 seconds later and ends at 0.5, the label also ends at 0.5, and the
			// release follows the 0.5-second delay.
			topImage.setScale(0.01f);
			bottomImage.setScale(0.01f);
			track.addActor(this);

			label.addAction(Actions.sequence(Actions.alpha(1.0f, 0.1f), Actions.alpha(0.0f, 0.4f)));
			topImage.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.scaleTo(0.01f, 0.01f, 0.2f)));
			bottomImage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.scaleTo(0.01f, 0.01f, 0.2f)));
			addAction(Actions.sequence(Actions.delay(0.5f), releaseAction));
		}

		public int getPosition() {
			return position;
		}

		/**
		 * setNote must run first; a null state makes the switch throw NullPointerException.
		 */
		public void animate(ScrollTrack track) {
			switch (state) {
				case NORMAL:
					animateRemove(track);
					break;
				case CURRENT:
					animateCurrent(track);
					break;
				case NEXT:
					animateNext(track);
					break;
			}
		}

		void setNote(String note, int index, int position, NoteState state) {
			// Drawable, size, label and origin are rebuilt only when the text changes; e.g. an 80
			// by 60 drawable puts the label and origin at (40, 30), so scaling happens around the
			// centre.
			if(!StringUtil.isEqual(note, text)) {
				Drawable drawable = drawableFor(note);
				topImage.setDrawable(drawable);
				bottomImage.setDrawable(drawable);
				setSize(drawable.getMinWidth(), drawable.getMinHeight());
				label.setText(note);
				label.setPosition((getWidth() * 0.5f), getHeight() * 0.5f);
				setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
			}

			this.position = position;
			this.index = index;
			this.text = note;
			this.state = state;
		}

		/**
		 * Text and state are kept, so a later setNote with the same text reuses the current
		 * drawable and size.
		 */
		@Override
		public void reset() {
			resetActor(this);
			resetActor(topImage);
			resetActor(bottomImage);
			resetActor(label);
			remove();
		}

		private PooledNote(NotePool pool, NoteStyle style) {
			this.style = style;
			this.topImage = new Image(style.drawableA);
			topImage.setOrigin(Align.center);
			this.bottomImage = new Image(style.drawableA);
			bottomImage.setOrigin(Align.center);

			this.label = new EllipsisLabel("", new EllipsisLabel.EllipsisLabelStyle(style.font, Color.WHITE));
			label.setShader(style.effect);
			label.setAlignment(Align.center);

			// Runs after the images and label exist, since it resets them too.
			reset();
			addActor(topImage);
			addActor(bottomImage);
			addActor(label);

			setSize(style.drawableA.getMinWidth(), style.drawableA.getMinHeight());
			setTouchable(Touchable.disabled);

			this.releaseAction = new Action() {
				@Override
				public boolean act(float delta) {
					pool.free(PooledNote.this);
					return true;
				}
			};
		}

	}

	public static class NoteStyle {

		public BitmapFont font;
		public DistanceFieldShader effect;
		public Drawable drawableA;
		public Drawable drawableB;
		public Drawable drawableC;
		public Drawable drawableD;
		public Drawable drawableE;
		public Drawable drawableF;
		public Drawable drawableG;

	}

	public enum NoteState {

		NORMAL,
		CURRENT,
		NEXT

	}

}
