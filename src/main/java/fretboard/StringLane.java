package fretboard;

import guitar.StringInfo;
import stringview.StringView;

/**
 * One string row of the chord fretboard: its layout info (position, size, the text and chord flag
 * the chord screen sets) and the view that draws it.
 */
public class StringLane {
    private final StringInfo settings;
    private final StringView view;

    public StringLane(StringInfo settings, StringView view) {
        this.settings = settings;
        this.view = view;
    }

    public StringInfo getSettings() {
        return settings;
    }

    public StringView getView() {
        return view;
    }
}
