package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chord.ui2.ChordLineFactory;
import app.ui3.ResultListener;
import fretboard.StringLane;
import guitar.StringInfo;

/** A touch on a string row that no note took counts as a missed pluck of that row. */
public class TouchHandlerTest {

    private static StringLane lane(int index, float y) {
        StringInfo info = new StringInfo();
        info.index = index;
        info.position = new Vector2(0f, y);
        info.size = new Vector2(1280f, 80f);
        return new StringLane(info, null);
    }

    @Test
    public void touchOnRowReportsMissOfThatRowAndOtherTouchesPassOn() {
        GdxNativesLoader.load();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getHeight()).thenReturn(640);
        Gdx.graphics = graphics;
        Gdx.gl = mock(GL20.class);
        StretchViewport viewport = new StretchViewport(1280f, 640f);
        viewport.update(1280, 640, true);

        List<String> misses = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onPause(ChordLineFactory.LineType type, int stringNumber) {}

            @Override
            public void onFail(ChordLineFactory.LineType type, int stringNumber) {
                misses.add(type + ":" + stringNumber);
            }

            @Override
            public void onSuccess(ChordLineFactory.LineType type, boolean lastEvent, int stringNumber) {}
        };
        TouchHandler handler = new TouchHandler(new StringLane[]{lane(0, 100f), lane(1, 200f)}, viewport, listener);

        // Screen y runs downwards: world y 200 is screen y 439.
        assertTrue(handler.touchDown(10, 439, 0, 0));
        assertFalse(handler.touchDown(10, 139, 0, 0));
        assertEquals(List.of("CIRCLE:1"), misses);
    }
}
