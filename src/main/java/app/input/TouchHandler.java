/*
 * Turns touches on guitar-string actors into feedback calls on a GameView. Screen coordinates are
 * unprojected through the viewport, the string under the point is found, and the listener supplies
 * a position index. A per-pointer slot from releasedQueue remembers the last string and index, so
 * dispatch runs only when either changes. Lifting a finger or sliding off all strings pushes that
 * pointer's slot back to releasedQueue. attach must be called before any touch, since it sets the
 * listener and actors.
 */
package app.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.game.GameView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import instrument.GuitarString;

import guitar.StringInfo;

import app.ui4.ScrollTrack;

import touch.Pointer;
import touch.PointerQueue;

public class TouchHandler extends InputAdapter {

    private final PointerQueue<GuitarString> releasedQueue;
    /**
     * A single scratch event refilled on each touch and compared against the pointer's slot.
     */
    private final Pointer<GuitarString> pressedQueue;
    private final Vector2 touchPoint;
    private final Viewport viewport;
    private final GameView game;
    protected GuitarString[] actors;
    protected ScrollTrack listener;
    /**
     * Counts fingers down: raised on touchDown, lowered on touchUp, and read only by resolveIndex.
     */
    private int pointerCount;
    private final List<Integer> pendingIndices;

    public TouchHandler(GameView game, Viewport viewport) {
        this.game = game;
        this.viewport = viewport;
        pressedQueue = new Pointer<>();
        releasedQueue = new PointerQueue<>();
        touchPoint = new Vector2(0, 0);
        pendingIndices = new ArrayList<>();
    }

    private GuitarString findActorAt(int xTouch, int yTouch) {
        // Returns the first match in array order, so with overlapping bounds the earlier actor
        // wins; null when no bounds contain the point.
        for (GuitarString actor : actors) {
            if (actor.getInfo().contains(xTouch, yTouch))
                return actor;
        }
        return null;
    }

    private void pushEvent(Pointer<GuitarString> event) {
        releasedQueue.push(event);
    }

    private Pointer<GuitarString> queueFor(int touchPointer) {
        return releasedQueue.get(touchPointer);
    }

    // With several fingers down, index 0 falls back to the highest index still held on the same string
    private int resolveIndex(int stringIndex, int eventIndex) {
        // Example: two fingers down, eventIndex 0 on string 3, and active slots on string 3 at
        // indices 2 and 5 give 5; with no active slots on that string the result stays 0.
        if (eventIndex == 0 && pointerCount > 1) {
            pendingIndices.clear();
            Array<Pointer<GuitarString>> all = releasedQueue.getAll();
            for (int i = 0; i < all.size; i++) {
                Pointer<GuitarString> e = all.get(i);
                if (e.active && e.item.getInfo().index == stringIndex) {
                    pendingIndices.add(e.index);
                }
            }
            return pendingIndices.isEmpty() ? 0 : Collections.max(pendingIndices);
        }
        return eventIndex;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Incremented before handling, so resolveIndex already counts this finger.
        pointerCount++;
        return handleTouch(screenX, screenY, pointer);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return handleTouch(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        pointerCount--;
        return handleRelease(pointer);
    }

    private boolean handleTouch(int xTouch, int yTouch, int touchPointer) {
        Pointer<GuitarString> currentEvent = pressedQueue;
        Pointer<GuitarString> queueEvent = queueFor(touchPointer);
        Vector2 touch = unprojectTouch(xTouch, yTouch);
        int unitX = (int) touch.x;
        int unitY = (int) touch.y;

        GuitarString actor = findActorAt(unitX, unitY);
        if (actor != null) {
            int index = this.listener.indexAt(unitX, unitY);

            currentEvent.reset();
            currentEvent.set(actor, unitX, unitY, index);

            // Unchanged string and index means no dispatch, so dragging within one cell fires
            // feedback once.
            if (!isSameEvent(queueEvent, currentEvent)) {
                queueEvent.copyFrom(currentEvent);
                dispatch(queueEvent);
            }
        } else {
            // Sliding off every string releases the pointer's slot just as lifting the finger
            // does.
            flushQueue(touchPointer);
        }
        return false;
    }

    private boolean handleRelease(int touchPointer) {
        flushQueue(touchPointer);
        return true;
    }

    private Vector2 unprojectTouch(int xTouch, int yTouch) {
        // Reuses one Vector2 for every unproject call, so its values are read into ints right
        // away.
        return viewport.unproject(touchPoint.set(xTouch, yTouch));
    }

    protected void flushQueue(int touchPointer) {
        pushEvent(queueFor(touchPointer));
    }

    public void dispatch(Pointer<GuitarString> event) {
        StringInfo info = event.item.getInfo();
        int eventIndex = event.index;
        int finalIndex = resolveIndex(info.index, eventIndex);
        // finalIndex selects the name, but showFeedback receives the unresolved eventIndex.
        String chordName = info.note.tunings[finalIndex];
        game.showFeedback(info.index, eventIndex, chordName);
    }

    public boolean isSameEvent(Pointer<GuitarString> queue, Pointer<GuitarString> newEvent) {
        // An inactive slot never matches, so the first touch on a pointer always dispatches.
        return queue.active
                && queue.item.getInfo().index == newEvent.item.getInfo().index
                && queue.index == newEvent.index;
    }

    public void attach(ScrollTrack listener) {
        this.listener = listener;
        // Caches the listener's item array once; later changes to the listener's items are not
        // seen until attach is called again.
        this.actors = listener.getItems();
    }
}
