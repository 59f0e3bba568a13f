/*
 * EditText that catches back before the input method handles it and closes the linked chord-set
 * editor.
 */
package com.dradario.guitar.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SingleLineEditText extends EditText{
	
	/**
	 * Null until setView is called; while it is null, back is still consumed but nothing else
	 * happens.
	 */
	private ChordSetEditView chordSetView;

	public SingleLineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SingleLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SingleLineEditText(Context context) {
		super(context);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Handled in onKeyPreIme so back closes the editor and the keyboard together, instead of
		// only hiding the keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(chordSetView != null) {
				chordSetView.hideKeyboard();
				chordSetView.reset();
			}
			processed = true;
		} else {
			// Other keys go through dispatchKeyEvent, and its result decides whether the key
			// counts as handled.
			processed = super.dispatchKeyEvent(event);
		}
		
		return processed;
	}
	
	public void setView(ChordSetEditView view) {
		chordSetView = view;
	}
	
}
