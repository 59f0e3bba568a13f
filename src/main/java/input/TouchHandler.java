package input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.chord.ui2.ChordLineFactory;
import app.ui3.ResultListener;
import fretboard.StringLane;

/**
 * Touches of the chord fretboard that no note took (the stage handles note hits first): a touch
 * on a string row counts as a missed pluck of that string.
 */
public class TouchHandler extends InputAdapter {
    private final StringLane[] lanes;
    private final Viewport viewport;
    private final ResultListener listener;
    private final Vector2 touch = new Vector2();

    public TouchHandler(StringLane[] lanes, Viewport viewport, ResultListener listener) {
        this.lanes = lanes;
        this.viewport = viewport;
        this.listener = listener;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        viewport.unproject(touch.set(screenX, screenY));
        for (StringLane lane : lanes) {
            if (lane.getSettings().contains(touch.x, touch.y)) {
                listener.onFail(ChordLineFactory.LineType.CIRCLE, lane.getSettings().index);
                return true;
            }
        }
        return false;
    }
}
