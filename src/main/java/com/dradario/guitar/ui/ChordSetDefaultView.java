/*
 * A clickable row, inflated from the chord_set_default layout, that stands for the default chord
 * set. A click tells the game manager to select the default set and posts a DefaultSetClickTask to
 * the libGDX thread. It also darkens this row and clears the selected position in the chord set
 * list's adapter.
 */
package com.dradario.guitar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.Drawables;
import com.dradario.guitar.GameManager;
import com.dradario.guitar.Layouts;
import com.dradario.guitar.ui.adapter.ChordSetAdapter;
import com.dradario.guitar.ui.state.model.ChordSetEntry;

@SuppressLint("ViewConstructor")
public class ChordSetDefaultView extends LinearLayout implements View.OnClickListener {

	ChordSetEntry chordSet;
	private GameManager gameManager;
	private Context context;
	
	public ChordSetDefaultView(Context context, ChordSetEntry chordSet, GameManager gameManager) {
		super(context);
		this.chordSet = chordSet;
		this.gameManager = gameManager;
		
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated layout's views its children.
		inflater.inflate(Layouts.chord_set_default, this, true);

		this.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Without a chord set entry, a click does nothing.
		if(chordSet != null) {
			gameManager.selectDefaultChordSet();
			Gdx.app.postRunnable(new DefaultSetClickTask(this));
			setDarkBackground();

			ListView preview = gameManager.getChordSetListView();
			if (preview != null) {
				ChordSetAdapter adapter = (ChordSetAdapter) preview.getAdapter();
				// -1 matches no list row, since list positions start at 0; notifyDataSetChanged
				// then redraws the rows.
				adapter.setSelectedPosition(-1);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void setDarkBackground(){
		setBackgroundResource(Drawables.listview_gradient_dark);
	}
	
	public void setTransparentBackground(){
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
	}
}
