/*
 * Interactive fretboard that turns taps into per-string fret selections on a ChordSelection model
 * and shows them as finger dots. A tap on the board or on the cross image is mapped to a string
 * and fret. activateNote then toggles or moves that string's marker, applyFret updates the model,
 * and accept2 relabels the markers from the resulting Chord before listeners hear of the change.
 * Non-cross finger dots live in stringGroup, which slides horizontally through animateTo, while
 * cross markers and the cross image stay in this group.
 */
package app.ui2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.chord.ui.FingerDot;
import app.chord2.Chord;
import app.ripple.Fretboard;
import app.ripple.FretboardDrawable;
import app.ripple.Orientation;
import billing2.ChordSelection;

public class FretboardView extends Fretboard {

	private final ChordSelection fretModel;

	/**
	 * Holds the board image and the non-cross finger dots, so they move together; getPosition
	 * reports this group's position.
	 */
	private final Group stringGroup;
	private final Image crossImage;

	private FretboardListener listener;
	private FretPositionListener fretListener;

	public FretboardView(final FretboardStyle style, final ChordSelection fretModel) {
		super(style);

		this.fretModel = fretModel;

		stringGroup = new Group();

		// Taps on the cross image always yield fret -1 for the string under the tap, selecting
		// that string's cross marker.
		crossImage = new Image(style.crossDrawable2);
		crossImage.addListener(new ClickListener() {

			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				onTouch(crossImage, x, y);
			}

		});

		// Drags are handled by the listener; a touch that never dragged reaches onTouch through
		// TouchDragListener.cancel.
		stringGroup.addListener(new TouchDragListener(this));
		stringGroup.addActor(new Image(style.boardDrawable));
		stringGroup.setSize(style.boardDrawable.getMinWidth(), style.boardDrawable.getMinHeight());

		setOrientation(Orientation.HORIZONTAL);

		addActor(stringGroup);
		addActor(crossImage);
	}

	private void applyFret(final int stringIdx, final int fret) {
		// The model may return null, which notifyFretChange turns into onCleared.
		Chord chord = fretModel.setSelection(stringIdx, fret);

		accept2(chord);
		notifyFretChange(chord);
	}

	private void applyFrets(final int[] frets) {
		Chord chord = fretModel.findChord(frets);

		accept2(chord);
		notifyFretChange(chord);
	}

	// frets are counted from the right edge of the board; -1 means outside the board
	private int getFretAtX(final float x) {
		final int count = getFretCount();

		// Taps past the board's right edge return -1, which activateNote treats like a tap on the
		// cross image.
		if (x > style.boardDrawable.getMinWidth()) return -1;

		int fret;
		if (style.boardDrawable instanceof FretboardDrawable) {
			final FretboardDrawable labelledDrawable = (FretboardDrawable) style.boardDrawable;
			final float totalWidth = getTotalWidth();

			if (x > totalWidth - labelledDrawable.getStartOffset() - labelledDrawable.getEndOffset()) {
				fret = 1;
			} else {
				// Frets count down from the left: with count 5, totalWidth 500 and x 120,
				// 120/500*5 = 1.2 truncates to 1, giving fret 4; x near 0 gives fret 5.
				fret = count - (int) (x / totalWidth * count);
			}
		} else {
			fret = count - (int) (x / style.boardDrawable.getMinWidth() * count);
		}

		// Keeps the result in -1..count; for example, x = -100 with the numbers above gives 6,
		// which is clamped to 5.
		return MathUtils.clamp(fret, -1, count);
	}

	private int getStringAtY(final float y) {
		final int count = getStringCount();

		// With height 120 and 6 strings, y 50 gives 2.5, truncated to string 2; y equal to the
		// height gives 6 and is clamped to 5.
		return MathUtils.clamp((int) (y / getHeight() * count), 0, count - 1);
	}

	private void notifyFretChange(final Chord chord) {
		if (null != listener) {
			if (null != chord) {
				listener.onValueChanged(chord);
			} else {
				listener.onCleared();
			}
		}
	}

	private void onTouch(final Actor actor, final float x, final float y) {
		int string, fret;
		if (crossImage == actor) {
			string = getStringAtY(y);
			fret = -1;
		} else {
			string = getStringAtY(y);
			fret = getFretAtX(x);
		}

		final FingerDot dot = activateNote(string, fret);
		if (null != dot) {
			// A dot still visible was placed or moved, so its fret is stored; a hidden dot means
			// the same fret was tapped again and toggled off, so 0 is stored.
			applyFret(string, dot.isVisible() ? fret : 0);
		}

		if (null != fretListener) {
			// Notified even when no dot was chosen and the model was left unchanged.
			fretListener.onNoteChanged(fret, string);
		}
	}

	private FingerDot activateNote(final int string, final int fret) {
		final FingerDot dot;

		if (fret == -1) {
			dot = crossMarkers[string];
		} else if (fret > 0 && fret < 100) {
			dot = onMarkers[string];
		} else if (fret == 0 && getTouchState() == 0) {
			dot = onMarkers[string];
		} else {
			dot = null;
		}

		if (null != dot) {
			// Dots are added on first use and start hidden, so the branch below positions and
			// shows them.
			if (!dot.hasParent()) {
				addActor(dot);
				dot.setVisible(false);
			}

			// Activating the finger dot hides the string's cross, and activating the cross hides
			// the finger dot.
			if (fret != -1) {
				if (crossMarkers[string].isVisible()) {
					crossMarkers[string].setVisible(false);
				}
			} else {
				if (onMarkers[string].isVisible()) {
					onMarkers[string].setVisible(false);
				}
			}

			// Tapping the fret a visible dot already shows hides it; tapping a different fret
			// moves it.
			if (dot.isVisible()) {
				if (fret != dot.getFret()) {
					positionNote(dot, string, fret);
				} else {
					dot.setVisible(false);
				}
			} else {
				positionNote(dot, string, fret);
				dot.setVisible(true);
			}
		}
		return dot;
	}

	private void positionNote(final FingerDot dot, final int string, final int fret) {
		final Vector2 markerPosition = markerPosition(dot, fret, string);

		// Number -1 clears the finger number until accept2 assigns one from the chord.
		dot.setNumber(-1);
		dot.setFret(fret);
		dot.setText(fretModel.chordName(string, fret));
		dot.setString(string);
		dot.setPosition(markerPosition.x, markerPosition.y);

		// Touch state 1 shows finger numbers and any other state shows text; accept2 applies the
		// same rule.
		if (1 == getTouchState()) {
			dot.updateNumberText();
		} else {
			dot.updateText();
		}
	}

	@Override
	public void animateTo(final float x, final float y) {
		// Only x is animated, over 0.1 s; the y argument is ignored.
		stringGroup.addAction(Actions.moveTo(x, stringGroup.getY(), 0.1f));
	}

	@Override
	public void setMinOffset(final float minOffset, final float maxOffset) {
		super.setMinOffset(minOffset, maxOffset);

		// Places the cross image at minOffset plus this view's width, 11 units below the origin.
		crossImage.setPosition(minOffset + getWidth(), -11f);
	}

	@Override
	public void enableTouch() {
		super.enableTouch();

		for (final FingerDot finger : onMarkers) {
			finger.updateNumberText();
		}
	}

	@Override
	public void disableTouch() {
		super.disableTouch();

		for (final FingerDot finger : onMarkers) {
			finger.updateText();
		}
	}

	public void setListener(final FretboardListener listener) {
		this.listener = listener;
	}

	public void setFretListener(final FretPositionListener listener) {
		fretListener = listener;
	}

	/**
	 * Each fret goes through activateNote one string at a time, with its toggle behaviour, and
	 * then the model looks up a chord for the whole array.
	 */
	public void setFrets(final int[] frets) {
		if (frets == null) {
			throw new IllegalArgumentException("Frets array can not be null");
		}
		if (frets.length != getStringCount()) {
			throw new IllegalArgumentException("Frets array length must equals stringsCount");
		}

		for (int stringIdx = 0, len = frets.length; stringIdx < len; stringIdx++) {
			activateNote(stringIdx, frets[stringIdx]);
		}
		applyFrets(frets);
    }

	@Override
	public void addActor(final Actor actor) {
		// Non-cross finger dots go into stringGroup so they scroll with the board; everything
		// else, cross dots included, stays in this group. removeActor routes the same way.
		if (actor instanceof FingerDot && FingerDot.DotState.CROSS != ((FingerDot) actor).getState()) {
			stringGroup.addActor(actor);
		} else {
			super.addActor(actor);
		}
	}

	@Override
	public boolean addListener(final EventListener listener) {
		// A ChangeListener is attached to every on marker instead of this actor, and false is
		// returned because this actor did not register it.
		if (listener instanceof ChangeListener) {
			for (final FingerDot finger : onMarkers) {
				finger.addListener(listener);
			}
			return false;
		} else {
			return super.addListener(listener);
		}
	}

	@Override
	public boolean removeActor(final Actor actor, final boolean unfocus) {
		if (actor instanceof FingerDot && FingerDot.DotState.CROSS != ((FingerDot) actor).getState()) {
			return stringGroup.removeActor(actor, unfocus);
		} else {
			return super.removeActor(actor, unfocus);
		}
	}

	@Override
	protected Vector2 markerPosition(final FingerDot marker, final int fret, final int string) {
		final Vector2 vector2 = super.markerPosition(marker, fret, string);

		if (FingerDot.DotState.CROSS == marker.getState()) {
			// Centers cross markers horizontally on the cross image instead of the position the
			// base class computed.
			vector2.x = crossImage.getX() + (crossImage.getWidth() - marker.getWidth()) * 0.5f;
		}

		return vector2;
	}

	@Override
	public Vector2 getPosition() {
		// Fills in and returns the scratch vector, so the next call overwrites it.
		return scratch.set(stringGroup.getX(), stringGroup.getY());
	}

	@Override
	public void accept2(final Chord chord) {
		// Loops over style.stringCount strings, so chord.guitarStrings and onMarkers must have at
		// least that many entries.
		final int stringCount = style.stringCount;
		int stringIdx = 0;

		if (null != chord) {
			for (; stringIdx < stringCount; stringIdx++) {
				final FingerDot marker = onMarkers[stringIdx];
				marker.setNumber(chord.guitarStrings[stringIdx].getFinger());
				marker.setText(fretModel.chordName(stringIdx, chord.guitarStrings[stringIdx].getPosition()));
			}
		} else {
			for (stringIdx = 0; stringIdx < stringCount; stringIdx++) {
				onMarkers[stringIdx].setNumber(-1);
			}
		}

		// Re-running enableTouch or disableTouch refreshes every on marker's label to numbers or
		// text for the current touch state.
		if (1 == getTouchState()) {
			enableTouch();
		} else {
			disableTouch();
		}
	}

	public static class FretboardStyle extends Fretboard.FretboardStyle {
		public Drawable crossDrawable2;
	}

	private class TouchDragListener extends FretboardDragListener {

		TouchDragListener(final FretboardView fretboard) {
			super(fretboard);
		}

		@Override
		public void cancel() {
			// a touch that ended without dragging counts as a tap
			if (!isDragging()) {
				// Uses the touch-down point, so the tap lands where the finger first went down.
				onTouch(getBoard(), getTouchDownX(), getTouchDownY());
			}

			super.cancel();
		}

	}

	public interface FretPositionListener {

		void onNoteChanged(int fret, int string);

	}

	public interface FretboardListener {

		void onCleared();

		void onValueChanged(Chord chord);

	}

}
