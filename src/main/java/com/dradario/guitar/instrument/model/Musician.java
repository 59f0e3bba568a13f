/*
 * Handedness constants with display labels, parsing of stored names with a right-handed fallback,
 * and flipping between the two.
 */
package com.dradario.guitar.instrument.model;

import com.dradario.core.util.StringUtils;

public enum Musician {
	LEFT_HANDED("Left"),
	RIGHT_HANDED("Right");

	private final String label;

	Musician(String label) {
		this.label = label;
	}

	public static Musician fromName(String name) {
		if (StringUtils.isEmpty(name)) {
			return RIGHT_HANDED;
		}
		try {
			// valueOf needs the exact constant name, so "LEFT_HANDED" parses but the label "Left"
			// falls back to RIGHT_HANDED.
			return Musician.valueOf(name);
		} catch (IllegalArgumentException e) {
			return RIGHT_HANDED;
		}
	}

	public static Musician opposite(Musician musician) {
		return musician == LEFT_HANDED ? RIGHT_HANDED : LEFT_HANDED;
	}

	public final String getLabel() {
		return label;
	}
}
