package instrument;

import app.audio.SoundPlayer;
import guitar.StringInfo;

/**
 * A string of the solo fretboard that the touch handler hits: its layout info and the sound
 * player its notes go to.
 */
public class GuitarString {
    private final StringInfo info;
    private SoundPlayer listener;

    public GuitarString(StringInfo info) {
        this.info = info;
        info.update();
    }

    public StringInfo getInfo() {
        return info;
    }

    public void setListener(SoundPlayer listener) {
        this.listener = listener;
    }
}
