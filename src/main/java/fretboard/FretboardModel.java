package fretboard;

import guitar.GuitarType;

/**
 * The chord screen's fretboard: the guitar type it shows and the string rows built for it.
 */
public class FretboardModel {
    private final GuitarType guitarType;
    private StringLane[] lanes;

    public FretboardModel(GuitarType guitarType) {
        this.guitarType = guitarType;
    }

    public GuitarType getGuitarType() {
        return guitarType;
    }

    /** The rows last arranged; null until the screen has built them. */
    public StringLane[] getLanes() {
        return lanes;
    }

    /** Takes the rows as the fretboard's lanes and brings each row's centre up to its position. */
    public void arrange(StringLane[] lanes) {
        this.lanes = lanes;
        for (StringLane lane : lanes) {
            lane.getSettings().update();
        }
    }
}
