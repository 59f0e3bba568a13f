package input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.chord.MainPresenter;
import fretboard.StringLane;
import guitar.SettingsModel;
import guitar.StringInfo;

/**
 * Touches of the chord fretboard that no actor took (notes and buttons are hit first): touching a
 * string row, or sliding onto it, plucks that string with the sound the shown chord gives it.
 */
public class TouchHandler extends InputAdapter {
    private final StringLane[] lanes;
    private final Viewport viewport;
    private final MainPresenter listener;
    private final Vector2 touch = new Vector2();
    /** The row each pointer last plucked, so a slide plucks every row it crosses once. */
    private final int[] lastRow = new int[20];

    public TouchHandler(StringLane[] lanes, Viewport viewport, MainPresenter listener) {
        this.lanes = lanes;
        this.viewport = viewport;
        this.listener = listener;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer >= lastRow.length) return false;
        lastRow[pointer] = -1;
        return pluck(screenX, screenY, pointer);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return pointer < lastRow.length && pluck(screenX, screenY, pointer);
    }

    private boolean pluck(int screenX, int screenY, int pointer) {
        viewport.unproject(touch.set(screenX, screenY));
        for (StringLane lane : lanes) {
            StringInfo row = lane.getSettings();
            if (row.contains(touch.x, touch.y)) {
                if (lastRow[pointer] != row.index) {
                    lastRow[pointer] = row.index;
                    listener.setSettings(new SettingsModel(row.hasChord, row.text == null ? "" : row.text, row.index));
                }
                return true;
            }
        }
        return false;
    }
}
