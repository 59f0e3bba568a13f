/*
 * Fixed-layout view that inflates chord_set_default into itself from either constructor.
 */
package com.dradario.guitar.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradario.guitar.R;

@SuppressLint("ViewConstructor")
public class ChordSetDefaultView extends LinearLayout {
	/**
	 * Kept so setTransparentBackground can read colour resources after construction.
	 */
	private Context context;
	
	public ChordSetDefaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public ChordSetDefaultView(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chord_set_default, this, true);
	}
	
	public final void setTransparentBackground() {
		// Replaces any background set by the layout with a transparent colour drawable.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
	}
	
}
