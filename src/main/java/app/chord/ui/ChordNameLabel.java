/*
 * Shows a chord's name, followed by " / " and its alternate name when StringUtil.isEmpty reports
 * the alternate as not empty.
 */
package app.chord.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Locale;

import app.label.EllipsisLabel;
import app.chord2.Callback2;
import app.chord2.Chord;
import util.StringUtil;

public class ChordNameLabel extends EllipsisLabel implements Callback2<Chord> {

    public ChordNameLabel(Label.LabelStyle labelStyle) {
        super("", labelStyle);
    }

    private String formatChordName(final Chord chord) {
        String name = chord.name;
        String altName = chord.altName;
        if (!StringUtil.isEmpty(altName)) {
            return String.format(Locale.ENGLISH, "%s / %s", name, altName);
        }
        return name;
    }

    /**
     * A null chord leaves the current text in place.
     */
    @Override
    public void accept2(final Chord chord) {
        if (chord != null) {
            setText(formatChordName(chord));
        }
    }
}
