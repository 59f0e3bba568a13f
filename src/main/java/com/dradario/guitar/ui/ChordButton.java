package com.dradario.guitar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradario.guitar.model.Chord;

public class ChordButton extends RelativeLayout {

	private TextView primaryText;
	private TextView secondaryText;
	private Chord chord;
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
	
	public void setTextColors(int color, int shadowColor) {
		primaryText.setTextColor(color);
		// Radius 2 px, offset 0 px across and 2 px down, so both labels cast the same shadow just
		// below the text.
		primaryText.setShadowLayer(2f, 0f, 2f, shadowColor);
		secondaryText.setTextColor(color);
		secondaryText.setShadowLayer(2f, 0f, 2f, shadowColor);
	} 
}
