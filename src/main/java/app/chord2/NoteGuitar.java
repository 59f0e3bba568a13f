/*
 * Holds twenty tuning name slots, each null until assigned, and prints them.
 */
package app.chord2;

import java.util.Arrays;

public class NoteGuitar {
	public String[] tunings = new String[20];

	public NoteGuitar() {
	}

	@Override
	public String toString() {
		return "NoteGuitar{" +
			   "stringNotes=" + Arrays.deepToString(tunings) +
			   '}';
	}
}
