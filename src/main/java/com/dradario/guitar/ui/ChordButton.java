/*
 * Shows a chord as two centred labels inside a RelativeLayout: its name above, its alternative
 * name below. The labels are created on the first setChord call. setText, reset and setTextColors
 * all need setChord to have run first, or they dereference null.
 */
package com.dradario.guitar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chord2.Chord;

public class ChordButton extends RelativeLayout {

	private TextView primaryText;
	private TextView secondaryText;
	private Chord chord;
	/**
	 * Kept so setChord can create the labels after construction.
	 */
	private Context context;
	
	public ChordButton(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public ChordButton(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void setText(String text) {
		primaryText.setText(text);
	}
	
	public Chord getChord() {
		return chord;
	}

	/**
	 * Shows the chord's name, with its other name below it, in the given typeface style (one of
	 * Typeface's NORMAL, BOLD, ITALIC).
	 */
	public void setChord(Chord chord, int textStyle) {
		this.chord = chord;
		// The labels are built once; later calls only swap the chord and the style. The first
		// label takes the text1 id so the second can be placed BELOW it.
		if (primaryText == null) {
			primaryText = new TextView(context);
			primaryText.setId(android.R.id.text1);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_HORIZONTAL);
			addView(primaryText, params);
			secondaryText = new TextView(context);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_HORIZONTAL);
			params.addRule(BELOW, android.R.id.text1);
			addView(secondaryText, params);
		}
		// Only the upper label gets the requested style.
		primaryText.setTypeface(Typeface.DEFAULT, textStyle);
		reset();
	}

	/**
	 * Shows the chord's own names again after setText changed the label.
	 */
	public void reset() {
		primaryText.setText(chord.name);
		secondaryText.setText(chord.altName);
	}
	
	public void setTextColors(int color, int shadowColor) {
		primaryText.setTextColor(color);
		// Both labels get the same shadow: radius 2, no horizontal offset, 2 pixels down.
		primaryText.setShadowLayer(2f, 0f, 2f, shadowColor);
		secondaryText.setTextColor(color);
		secondaryText.setShadowLayer(2f, 0f, 2f, shadowColor);
	} 
}
