/*
 * A row that switches between showing a chord set name and a SingleLineEditText for typing a new
 * one. resetToViewMode and setEditMode flip visibility, clear the field and track the mode. The
 * add button and the editor action are handled by listener objects bound to this view.
 * submitSetName builds a ChordSet from the current chords in ChordSetStore, posts an
 * AddChordSetTask to the libGDX thread and passes the set to the game manager. Any draw while
 * focus is outside this view returns it to view mode.
 */
package com.dradario.guitar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.GameManager;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.Layouts;
import com.dradario.guitar.ViewIds;
import com.dradario.guitar.data.storage.ChordSetStore;
import com.dradario.guitar.model.ChordSet;
import com.dradario.guitar.ui.state.model.ChordSetEntry;

@SuppressLint("ViewConstructor")
public class ChordSetEditView extends RelativeLayout {

	private TextView nameView;
	private ImageView addButton;
	private SingleLineEditText editText;
	private Context context;
	
	EditMode mode = EditMode.NOT_EDIT;
	private GameManager gameManager;
	
	ChordSetEntry chordSet;
	
	public ChordSetEditView(Context context, ChordSetEntry chordSet, GameManager gameManager) {
		super(context);
		this.chordSet = chordSet;
		this.gameManager = gameManager;
		init(context);
	}
	
	private void init(Context context) {	
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(Layouts.chord_set_edit, this, true);

		nameView = (TextView) findViewById(ViewIds.setNameTextView);
		addButton = (ImageView) findViewById(ViewIds.setAddImageView);
		editText = (SingleLineEditText) findViewById(ViewIds.setEditText);
		// The back-reference lets Back in the field hide the keyboard and end editing.
		editText.setView(this);

		resetToViewMode();
		addButton.setOnClickListener(new AddButtonClickListener(this));
		
		editText.setOnEditorActionListener(new SetNameActionListener(this));

		Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-L.ttf");
		nameView.setTypeface(robotoLight);
		editText.setTypeface(robotoLight);
	}
	
	final void submitSetName(GuitarGame gameRenderer, String newSetName) {
		// Null and empty names add nothing; a name made only of spaces is not rejected here,
		// though getSetName trims such a name to empty.
		if (newSetName != null && !TextUtils.isEmpty(newSetName)) {
			ChordSet newSet = new ChordSet(newSetName, ChordSetStore.getInstance().getCurrentChords());
			Gdx.app.postRunnable(new AddChordSetTask(this, newSet));
			gameManager.addChordSet(newSet);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!hasFocus()) {
			resetToViewMode();
		}
	}
	
	public void resetToViewMode() {
		mode = EditMode.NOT_EDIT;
		editText.setVisibility(View.INVISIBLE);
		nameView.setVisibility(View.VISIBLE);
		editText.setText("");
		invalidate();
		requestLayout();
	}
	
	public void setEditMode() {
		mode = EditMode.EDIT;
		nameView.setVisibility(View.INVISIBLE);
		editText.setVisibility(View.VISIBLE);
		// The field takes focus before the keyboard opens; hasFocus() also counts a focused child,
		// so once the field holds focus, onDraw stays in edit mode.
		editText.requestFocus();
		editText.setText("");
		showKeyboard();
	}
	
	public void hideKeyboard() {
		// Any failure while hiding is printed and swallowed, so Back still ends editing.
		try {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void showKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInputFromWindow toggles the keyboard; SHOW_FORCED keeps it open until it is
		// hidden explicitly, as hideKeyboard does on Back.
		keyboard.toggleSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}
	
	public String getSetName() {
		// Trims first, then turns each CR or LF into a space: "  My", a line feed and "Set " give
		// "My Set", and a CR LF pair gives two spaces.
		return editText.getText().toString().trim().replaceAll("\\n|\\r", " ");
	}
	
}
