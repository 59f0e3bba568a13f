package guitar;

import app.chord2.NoteGuitar;
import com.badlogic.gdx.math.Vector2;

/**
 * One string of the solo fretboard: its index from the top, the centre line it lies on
 * (position, with size the width and the height of its touch band) and the note names along its
 * frets.
 */
public class StringInfo {
    public int index;
    public Vector2 position;
    public Vector2 size;
    public NoteGuitar note;
    /** Chord screen rows: shown or not, their content, the sound name shown and whether the chord sounds them. */
    public boolean visible;
    public Object content;
    public String text;
    public boolean hasChord;
    /** Set from position and size by update(). */
    public final Vector2 center = new Vector2();

    /** Recomputes the centre after position or size changed. */
    public void update() {
        center.set(position.x + size.x * 0.5f, position.y);
    }

    /** True when the point lies in the string's band: its width from position.x, half its height above and below. */
    public boolean contains(float x, float y) {
        return x >= position.x && x <= position.x + size.x
                && y >= position.y - size.y * 0.5f && y <= position.y + size.y * 0.5f;
    }
}
