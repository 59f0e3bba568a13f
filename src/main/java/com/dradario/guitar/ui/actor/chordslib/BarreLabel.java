/*
 * Non-touchable group drawing a background image and, for every type except CROSS, a centered text
 * label. Callers store text or a number first and then call the matching refresh method to show
 * it; fret and slot are kept as plain values for them. Showing, hiding or moving the group fires a
 * pooled change event so listeners can track it.
 */
package com.dradario.guitar.ui.actor.chordslib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.dradario.core.ui.TextEffect;
import com.dradario.core.ui.label.TextLabel;

public final class BarreLabel extends Group {

	private final Type type;

	public enum Type {
		BARRE, ON, OFF, CROSS
	}

	public BarreLabel(Options options) {
		Image background = new Image(options.background);
		this.addActor(background);
		this.setSize(background.getPrefWidth(), background.getPrefHeight());
		this.setTouchable(Touchable.disabled);
		type = options.type;
		// CROSS gets no label, so label stays null and both refresh methods do nothing.
		if (type != Type.CROSS) {
			label = new TextLabel("", options);
			label.setTextEffect(options.style);
			label.setAlignment(Align.center);
			label.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
			this.addActor(label);
		}
	}

	public final void refreshText() {
		if (label != null) {
			label.setText(text);
		}
	}

	public final void refreshNumber() {
		if (label != null) {
			String str = "";
			// -1 means blank: number 7 shows "7", -1 shows empty text, and a number never set
			// shows "0".
			if (number != -1) {
				str += number;
			}
			label.setText(str);
		}
	}

	@Override
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		fireChange();
	}

	@Override
	protected final void positionChanged() {
		super.positionChanged();
		fireChange();
	}

	private void fireChange() {
		ChangeListener.ChangeEvent event = Pools.obtain(ChangeListener.ChangeEvent.class);
		// The event goes back to the pool right after fire returns, so listeners must not keep it.
		fire(event);
		Pools.free(event);
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final int getFret() {
		return fret;
	}

	public final void setFret(int fret) {
		this.fret = fret;
	}

	public final void setSlot(int slot) {
		this.slot = slot;
	}

	public final Type getType() {
		return type;
	}

	public static final class Options extends TextLabel.Style {

		public Options(BitmapFont font, Color fontColor) {
			super(font, fontColor);
		}

		public Type type;
		public TextEffect style;
	}

	private String text;
	private int number, fret, slot;
	private TextLabel label;
}
