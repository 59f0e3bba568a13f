/*
 * Groups chords under a name in a list that stays null until setChords runs or JSON supplies it;
 * while it is null, adding and removing do nothing. Equality and hashing use the name and the
 * whole list.
 */
package app.chord2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChordSet {

	@SerializedName("mName")
	public String name;
	@SerializedName("mChords")
	public List<Chord> chords;

	public void addChord(Chord chord) {
		if (chords != null) {
			chords.add(chord);
		}
	}
	public List<Chord> getChords() {
		return chords;
	}

	public String getName() {
		return name;
	}

	/**
	 * Removes the first chord that is equal by name and strings, which need not be this very
	 * instance.
	 */
	public void removeChord(Chord chord) {
		if (chords != null) {
			chords.remove(chord);
		}
	}

	/**
	 * Copies the argument into a new ArrayList, so later changes to the caller's list don't reach
	 * this set; a null argument throws NullPointerException.
	 */
	public void setChords(List<Chord> chords) {
		this.chords = new ArrayList<>(chords);
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ChordSet chordSet = (ChordSet) object;

		if (name != null ? !name.equals(chordSet.name) : chordSet.name != null) {
			return false;
		}
		return !(chords != null ? !chords.equals(chordSet.chords) : chordSet.chords != null);
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (chords != null ? chords.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ChordSet{" +
			   "mName='" + name + '\'' +
			   ", mChords=" + chords +
			   '}';
	}
}
