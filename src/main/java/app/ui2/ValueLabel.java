/*
 * Label that shows the accepted chord's name, or the default text when the chord is null or its
 * name is empty.
 */
package app.ui2;

import app.chord2.Chord;
import app.ripple.LabelledGroup;
import util.StringUtil;

public class ValueLabel extends LabelledGroup<Chord> {

	private String defaultText;

	private String name;

	public ValueLabel(final LabelledStyle style) {
		super(style);
	}

	@Override
	public void accept2(final Chord chord) {
		if (null != chord && !StringUtil.isEmpty(chord.name)) {
			setText(chord.name);
		} else {
			setText(defaultText);
		}
	}

	public void setDefaultText(final String text) {
		defaultText = text;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
		super.setName(name);

		// Setting the name also replaces the displayed text, so the name shows until a chord is
		// accepted.
		super.setText(name);
	}

}
