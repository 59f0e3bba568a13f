/*
 * Holds a sound's numeric id, display name and file name, all printed by toString.
 */
package app.chord2;

public class NoteSound {
	public int soundId;
	public String name;
	public String fileName;

	public NoteSound() {
	}

	@Override
	public String toString() {
		return "NoteSound{" +
			"id=" + soundId +
			", name='" + name + '\'' +
			", fileName='" + fileName + '\'' +
			'}';
	}
}
