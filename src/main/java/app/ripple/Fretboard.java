/*
 * Lays out a fretboard as a scene2d Group: its size comes from the board drawable's minimum size,
 * and the per-fret width or height is derived from the fret count along the axis the orientation
 * selects. One numbered "on" marker and one cross marker are built per string, and markerPosition
 * turns a fret and string into marker coordinates. FretboardDragListener pans the board along one
 * axis, clamped to the min and max offsets, by queuing short moveTo actions. setFretCount and
 * setOrientation both recompute the sizes, and markerPosition and getPosition return the same
 * scratch vector, so each call overwrites the previous result.
 */
package app.ripple;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.chord.ui.FingerDot;
import app.chord.ui.FingerDot.FingerDotStyle;
import app.chord2.Callback2;
import app.chord2.Chord;
import shaders.DistanceFieldShader;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;

public class Fretboard extends Group implements Callback2<Chord> {
    private int stringCount;
    private int fretCount;
    /**
     * Size of one fret along the fret axis; on the other axis it equals the board's own size.
     */
    private float fretWidth;
    private float fretHeight;
    /**
     * Length of all frets together; with a FretboardDrawable it is fretCount times the drawable's
     * fret size and can differ from the actor's own size.
     */
    private float totalWidth;
    private float totalHeight;
    private Orientation orientation;
    private final Vector2 minOffset;
    private final Vector2 maxOffset;
    private boolean animated;
    protected FingerDot[] onMarkers;
    protected FingerDot[] crossMarkers;
    protected final FretboardStyle style;
    /**
     * Shared result vector; a caller must copy it if the value is needed after another
     * markerPosition or getPosition call.
     */
    protected final Vector2 scratch = new Vector2();
    private int touchState = 1;

    /**
     * Inputs for the board; fretCount and stringCount are read only in the constructor, while the
     * drawables, font, color and shader go into every marker's style.
     */
    public static class FretboardStyle {
        public Drawable boardDrawable;
        public Drawable onDrawable;
        public Drawable crossDrawable;
        public BitmapFont font;
        public DistanceFieldShader markerText;
        public Color color;
        public int fretCount;
        public int stringCount;
    }

    public static class FretboardDragListener extends DragListener {
        private float startX;
        private float startY;
        private final Fretboard board;

        protected FretboardDragListener(Fretboard board) {
            this.board = board;
        }

        protected Fretboard getBoard() {
            return board;
        }

        @Override
        public void drag(InputEvent event, float x, float y, int pointer) {
            boolean isVertical = Orientation.VERTICAL == board.getOrientation();
            Vector2 pos = board.getPosition();
            Vector2 min = board.getMinOffset();
            Vector2 max = board.getMaxOffset();
            float newX = isVertical ? pos.x : x - startX + pos.x;
            float newY = isVertical ? y - startY + pos.y : pos.y;
            newX = MathUtils.clamp(newX, min.x, max.x);
            newY = MathUtils.clamp(newY, min.y, max.y);
            board.animateTo(newX, newY);
        }

        @Override
        public void dragStart(InputEvent event, float x, float y, int pointer) {
            startX = x;
            startY = y;
        }

        @Override
        public void dragStop(InputEvent event, float x, float y, int pointer) {
            startX = 0f;
            startY = 0f;
        }
    }

    /**
     * Markers are created before setFretCount, and orientation is still null here, so the first
     * updateSize takes the horizontal branches until setOrientation is called.
     */
    public Fretboard(FretboardStyle style) {
        this.style = style;
        stringCount = style.stringCount;
        animated = true;
        minOffset = new Vector2();
        maxOffset = new Vector2();
        onMarkers = createOnMarkers(stringCount);
        crossMarkers = createCrossMarkers(stringCount);
        setFretCount(style.fretCount);
    }

    /**
     * The actor takes the drawable's min size. A FretboardDrawable supplies the fret size, e.g.
     * horizontal with fret width 40 and 5 frets gives totalWidth 200; any other drawable is split
     * evenly, e.g. width 300 and 6 frets gives fretWidth 50.
     */
    private void updateSize() {
        setSize(style.boardDrawable.getMinWidth(), style.boardDrawable.getMinHeight());
        if (style.boardDrawable instanceof FretboardDrawable) {
            FretboardDrawable drawable = (FretboardDrawable) style.boardDrawable;
            drawable.setOrientation(orientation);
            if (Orientation.VERTICAL == orientation) {
                fretHeight = drawable.getFretHeight();
                totalHeight = fretCount * fretHeight;
                totalWidth = getWidth();
                fretWidth = getWidth();
            } else {
                fretWidth = drawable.getFretWidth();
                totalWidth = fretCount * fretWidth;
                totalHeight = getHeight();
                fretHeight = getHeight();
            }
        } else {
            if (Orientation.VERTICAL == orientation) {
                totalHeight = getHeight();
                totalWidth = getWidth();
                fretWidth = getWidth();
                fretHeight = totalHeight / fretCount;
            } else {
                totalHeight = getHeight();
                totalWidth = getWidth();
                fretHeight = getHeight();
                fretWidth = totalWidth / fretCount;
            }
        }
    }

    /**
     * Each call queues another 0.1 s moveTo without clearing earlier actions; when animated is
     * false the board does not move.
     */
    public void animateTo(float x, float y) {
        if (animated) {
            addAction(moveTo(x, y, 0.1f));
        }
    }

    protected void setFretCount(int count) {
        // Rejecting zero before any state changes also keeps the even split in updateSize from
        // dividing by zero.
        if (count <= 0) {
            throw new IllegalArgumentException("fretCount must be > 0");
        }
        fretCount = count;
        if (style.boardDrawable instanceof FretboardDrawable) {
            FretboardDrawable drawable = (FretboardDrawable) style.boardDrawable;
            drawable.setFretCount(count);
        }
        updateSize();
    }

    public void setMaxOffset(float x, float y) {
        maxOffset.set(x, y);
    }

    public void setMinOffset(float x, float y) {
        minOffset.set(x, y);
    }

    protected void setOrientation(Orientation orientation) {
        // On non-null input the drawable is given the new orientation before the sizes are
        // recomputed for it.
        if (null == orientation) {
            throw new IllegalArgumentException("orientation must not be null");
        } else {
            this.orientation = orientation;
            if (style.boardDrawable instanceof FretboardDrawable) {
                FretboardDrawable drawable = (FretboardDrawable) style.boardDrawable;
                drawable.setOrientation(orientation);
            }
        }
        updateSize();
    }

    public void enableTouch() {
        touchState = 1;
    }

    public void disableTouch() {
        touchState = 0;
    }

    @Override
    public void accept2(Chord value) {

    }

    /**
     * Each marker gets its own FingerDotStyle, so one marker's style can change without affecting
     * the others; cross markers carry no number.
     */
    protected FingerDot[] createCrossMarkers(int stringCount) {
        FingerDot[] results = new FingerDot[stringCount];
        for (int i = 0; i < stringCount; i++) {
            FingerDotStyle style = new FingerDotStyle(this.style.font, this.style.color);
            style.background = this.style.crossDrawable;
            style.shape = this.style.markerText;
            style.dotState = FingerDot.DotState.CROSS;
            FingerDot marker = new FingerDot(style);
            results[i] = marker;
        }
        return results;
    }

    protected FingerDot[] createOnMarkers(int stringCount) {
        FingerDot[] results = new FingerDot[stringCount];
        for (int i = 0; i < stringCount; i++) {
            FingerDotStyle style = new FingerDotStyle(this.style.font, this.style.color);
            style.background = this.style.onDrawable;
            style.shape = this.style.markerText;
            style.dotState = FingerDot.DotState.ON;
            FingerDot marker = new FingerDot(style);
            // On markers are numbered by string index, from 0 to stringCount minus 1.
            marker.setNumber(i);
            marker.updateNumberText();
            results[i] = marker;
        }
        return results;
    }

    public int getFretCount() {
        return fretCount;
    }

    public float getFretHeight() {
        return fretHeight;
    }

    public float getFretWidth() {
        return fretWidth;
    }

    public float getTotalHeight() {
        return totalHeight;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public Vector2 getMaxOffset() {
        return maxOffset;
    }

    public Vector2 getMinOffset() {
        return minOffset;
    }

    /**
     * Calculates and returns the position of a cell (i.e the intersection of a fret row and a string).
     * The returned vector is reused between calls.
     *
     * @param marker the marker from which to use the dimensions
     * @param fret   the fret offset
     * @param string the string offset
     */
    protected Vector2 markerPosition(FingerDot marker, int fret, int string) {
        boolean vertical = Orientation.VERTICAL == orientation;
        float markerWidth = 0f;
        float markerHeight = 0f;
        float x;
        float y;
        // A null marker counts as zero size with no state, so the result is the cell point itself
        // rather than a marker's lower-left corner.
        if (null != marker) {
            markerWidth = marker.getWidth();
        }
        if (null != marker) {
            markerHeight = marker.getHeight();
        }
        if (vertical) {
            float boardWidth = getWidth();
            // Strings span the full width with stringCount minus 1 gaps and string 0 at the right
            // edge, so at least two strings are needed for a finite spacing. Example: width 100
            // and 6 strings give 20, so string 2 is at 60 and a 10-wide marker at x 55.
            float stringSpace = boardWidth / (getStringCount() - 1);
            FingerDot.DotState state = null == marker ? null : marker.getState();
            x = boardWidth - (stringSpace * string);
            x -= (markerWidth * 0.5f);
            y = getTotalHeight() - (markerHeight * 0.5f);
            // Fret 0 and cross markers stay at the top; other frets move down to the middle of
            // their fret. Example: totalHeight 400, fretHeight 80, marker height 10 and fret 3
            // give y = 395 - 80 * 2.5 = 195.
            if (fret > 0 && state != FingerDot.DotState.CROSS) {
                y -= getFretHeight() * (fret - 0.5f);
            }
        } else {
            float boardHeight = getHeight();
            // Horizontal mirrors the vertical case: string 0 lies on the bottom edge, frets count
            // leftward from the right end of totalWidth, and cross or fret 0 markers stay at that
            // end.
            float stringSpace = boardHeight / (getStringCount() - 1);
            FingerDot.DotState state = null == marker ? null : marker.getState();
            x = getTotalWidth() - markerWidth * 0.5f;
            y = (stringSpace * string) - (markerHeight * 0.5f);
            if (fret > 0 && state != FingerDot.DotState.CROSS) {
                x -= getFretWidth() * (fret - 0.5f);
            }
        }

        return scratch.set(x, y);
    }

    protected Orientation getOrientation() {
        return orientation;
    }

    public Vector2 getPosition() {
        return scratch.set(getX(), getY());
    }

    public int getTouchState() {
        return touchState;
    }

    public int getStringCount() {
        return stringCount;
    }
}
