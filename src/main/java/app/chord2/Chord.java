/*
 * Models a chord as a name, alternate name, root, one fret position and finger per string, and one
 * sound name per string, with a Gson name for each annotated field. Two chords count as equal when
 * their names and their per-string position and finger pairs match. The id, alternate name, root,
 * sound names and extra text play no part in equality or hashing.
 */
package app.chord2;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class Chord {
	/**
	 * Starts at -1 when the chord is built through the constructor.
	 */
	@SerializedName("id")
	public int chordId = -1;
	@SerializedName("name")
	public String name;
	@SerializedName("altName")
	public String altName;
	@SerializedName("root")
	public String root;
	@SerializedName("strings")
	public GuitarString[] guitarStrings;

	@SerializedName("stringSounds")
	public String[] stringSoundNames;
	public String extraText;

	/**
	 * Both arrays get one slot per string; every string starts at position -1 and finger -1, while
	 * each sound name starts null.
	 */
	public Chord(int numberOfStrings) {
		guitarStrings = new GuitarString[numberOfStrings];
		stringSoundNames = new String[numberOfStrings];
		for (int i = 0; i < guitarStrings.length; i++) {
			guitarStrings[i] = new GuitarString(-1, -1);
		}
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Chord other = (Chord) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// Arrays.equals compares element by element through GuitarString.equals, so two chords
		// with the same fingering held in different array instances still match.
		if (!Arrays.equals(guitarStrings, other.guitarStrings))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + Arrays.hashCode(guitarStrings);
		return result;
	}

	@Override
	public String toString() {
		return "Chord{" +
			   "id=" + chordId +
			   ", name='" + name + '\'' +
			   ", altName='" + altName + '\'' +
			   ", root='" + root + '\'' +
			   ", strings=" + Arrays.toString(guitarStrings) +
			   ", stringSounds=" + Arrays.toString(stringSoundNames) +
			   '}';
	}

	/**
	 * Non-static inner class, so each string is created through an enclosing Chord instance.
	 */
	public class GuitarString {
		@SerializedName("mPosition")
		public int mPosition;
		@SerializedName("mFinger")
		public int mFinger;

		public GuitarString(int position, int finger) {
			mPosition = position;
			mFinger = finger;
		}

		public int getFinger() {
			return mFinger;
		}

		public int getPosition() {
			return mPosition;
		}

		public void setFinger(int mFinger) {
			this.mFinger = mFinger;
		}

		public void setPosition(int mPosition) {
			this.mPosition = mPosition;
		}

		/**
		 * Equal exactly when both position and finger match.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			GuitarString other = (GuitarString) obj;
			if (mPosition != other.mPosition)
				return false;
			if (mFinger != other.mFinger)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + mPosition;
			result = prime * result + mFinger;
			return result;
		}

		@Override
		public String toString() {
			return "GuitarString{" +
				   "mPosition=" + mPosition +
				   ", mFinger=" + mFinger +
				   '}';
		}
	}

}
