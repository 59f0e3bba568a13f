/*
 * Inline editor for creating a chord set, which switches between a name label and a text field.
 * The add button goes into edit mode the first time, and the second time it takes the typed name.
 * An editor action on the field does the same. Any non-empty name becomes a ChordSet for the
 * current instrument. That set is passed to chordSetListener on the UI thread and to the edit
 * callback on the game thread, and then the view goes back to default mode.
 */
package com.dradario.guitar.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.ChordSetListener;
import com.dradario.guitar.R;
import com.dradario.guitar.model.ChordSet;
import com.dradario.guitar.data.settings.AppSettings;
import com.dradario.guitar.ui.screens.core.ChordEditListener;

@SuppressLint("ViewConstructor")
public class ChordSetEditView extends RelativeLayout {
	
	private TextView nameView;
	private ImageView addButton;
	private SingleLineEditText editText;

	/**
	 * Holds either ChordSetMode.DEFAULT or ChordSetMode.EDIT; reset and setEditMode are the only
	 * code that writes it.
	 */
	int editMode = ChordSetMode.DEFAULT;
	ChordEditListener editCallback;
	private Context context;
	
	ChordSetListener chordSetListener;

	public ChordSetEditView(final Context context, ChordEditListener editCallback, ChordSetListener chordSetListener) {
		super(context);
		
		this.editCallback = editCallback;
		this.chordSetListener = chordSetListener;
		this.context = context;

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chord_set_edit, this, true);
		nameView = (TextView) findViewById(R.id.setNameTextView);
		addButton = (ImageView) findViewById(R.id.setAddImageView);
		editText = (SingleLineEditText) findViewById(R.id.setEditText);
		
		// Links the field back to this view so that back pressed while typing can call
		// hideKeyboard and reset.
		editText.setView(this);

		// reset must run after the findViewById calls, because it uses both child views.
		reset();

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (editMode == ChordSetMode.DEFAULT) {
					setEditMode();
				} else {
					final String inputName = getInputText();
					if (!TextUtils.isEmpty(inputName)) {
						// Whitespace-only input is empty after trimming, so it creates nothing and
						// only leaves edit mode.
						final ChordSet newSet = new ChordSet(inputName, AppSettings.getInstance().getCurrentInstrument());
						// The creation callback goes to the libGDX thread, while the listener
						// below runs at once on the UI thread.
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								editCallback.onChordSetCreated(newSet);
							}
						});
						chordSetListener.onChordSetAdded(newSet);

					}

					hideKeyboard();
					reset();
				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
				hideKeyboard();
				final String inputName = getInputText();
				if (!TextUtils.isEmpty(inputName)) {
					final ChordSet newSet = new ChordSet(inputName, AppSettings.getInstance().getCurrentInstrument());
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							editCallback.onChordSetCreated(newSet);
						}
					});
					chordSetListener.onChordSetAdded(newSet);
				}
				reset();
				// Returning false lets the default editor action handling run as well.
				return false;
			}
		});
	}

	public void setTypeface(Typeface tf) {
		if (tf != null) {
			nameView.setTypeface(tf);
			editText.setTypeface(tf);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Any redraw while this view lacks focus returns it to default mode, so edit mode lasts
		// only while the view holds focus.
		if (!hasFocus()) {
			reset();
		}
	}

	public final void reset() {
		editMode = ChordSetMode.DEFAULT;
		// INVISIBLE keeps the field's space in the layout, so switching modes does not shift the
		// other children.
		editText.setVisibility(View.INVISIBLE);
		nameView.setVisibility(VISIBLE);
		editText.setText("");
		invalidate();
		requestLayout();
	}

	public void setEditMode() {
		editMode = ChordSetMode.EDIT;
		nameView.setVisibility(View.INVISIBLE);
		editText.setVisibility(VISIBLE);
		editText.requestFocus();
		editText.setText("");
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open for the field that just received focus.
			imm.toggleSoftInputFromWindow(
			        getApplicationWindowToken(),
			        InputMethodManager.SHOW_FORCED, 0);
	}

	public final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getInputText() {
		// Trimming runs before the line breaks are replaced, so inner breaks become spaces: "
		// Jazz\nSet " gives "Jazz Set".
		return editText.getText().toString().trim().replaceAll("\\n|\\r", " ");
	}

}
