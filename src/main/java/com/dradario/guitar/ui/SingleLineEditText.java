/*
 * An EditText that catches Back before the input method gets it, so that Back ends editing in the
 * linked ChordSetEditView.
 */
package com.dradario.guitar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SingleLineEditText extends EditText {

	private ChordSetEditView editView;
	
	public SingleLineEditText(Context context) {
		super(context);
	}
	
	public SingleLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SingleLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	// Back leaves edit mode and consumes the key.
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Before setView is called there is no row to update, yet Back is still consumed.
			if (editView != null) {
				editView.hideKeyboard();
				editView.resetToViewMode();
			}
			return true;
		} else {
			// Other keys are routed to this view's dispatchKeyEvent, and its result is returned.
			return super.dispatchKeyEvent(event);
		}
	}
	
	public void setView(ChordSetEditView editView) {
		this.editView = editView;
	}
}
