/*
 * Draws a chord as finger markers on a vertical fretboard and scrolls the board toward the highest
 * fret in use. accept2 is the rebuild path: it stores the chord, removes every marker and fret
 * label, adds labels for the frets the strings use, places one marker per string or a shared barre
 * marker, drops labels a marker covers, and starts the scroll. Each string's position encodes its
 * marker: -1 is a cross, 1 to 99 a pressed fret, 100 and up an off marker at position - 100, and 0
 * an on marker only while the touch state is 0. Turning touch on or off rebuilds the current
 * chord, and drawing is clipped to a settable area.
 */
package app.chord.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chord2.Chord;
import app.chord2.Chord.GuitarString;
import app.label.EllipsisLabel;
import app.ripple.Fretboard;
import app.ripple.Orientation;

/**
 * The marker and label arrays are built once in the constructor and reused by every rebuild; only
 * their parents, positions and texts change.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChordDiagram extends Fretboard {
    private Chord chord;
    /**
     * Entry i is the marker for a barre across i + 2 strings, so there are stringCount - 1 of
     * them.
     */
    private FingerDot[] barreMarkers;
    /**
     * One off marker per string, used for positions of 100 and above.
     */
    private FingerDot[] offMarkers;
    /**
     * Label i shows fret number i + 1.
     */
    private Label[] numberLabels;
    /**
     * Screen-space scissor rectangle, recomputed from clipArea on every draw.
     */
    private final Rectangle scissorArea = new Rectangle();
    /**
     * Set by setClipArea; until it has a non-empty size, draw renders nothing.
     */
    private final Rectangle clipArea = new Rectangle();
    private ClickListener clickListener;
    /**
     * Raw frets of every ON or BARRE marker added since the last rebuild; the scroll target is
     * their maximum.
     */
    private final List<Integer> activeFrets = new ArrayList<>();
    private float labelX = -22f;

    /**
     * Markers added later by accept2 come after the board image among the children, so they draw
     * above it.
     */
    public ChordDiagram(ChordDiagramStyle style) {
        super(style);
        setOrientation(Orientation.VERTICAL);
        numberLabels = createNumberLabels(style.fretCount);
        offMarkers = createOffMarkers(style.stringCount);
        barreMarkers = createBarreMarkers(style.stringCount);
        addActor(new Image(style.boardDrawable));
        addListener(new TapListener());
    }

    /**
     * Shows the shared marker for a barre of length strings that starts at string index; length 2
     * picks barreMarkers[0], so length must run from 2 to the string count. Under touch state 1 it
     * shows the finger number, otherwise the sound name.
     */
    private void placeBarreMarker(final int index, final int length, final int fret,
                                  final int nutNumber, final String soundName) {
        FingerDot marker = barreMarkers[length - 2];
        Vector2 p = computeMarkerPosition(marker, fret, index, length);
        marker.setNumber(nutNumber);
        marker.setFret(fret);
        marker.setText(soundName);
        marker.setPosition(p.x, p.y);
        marker.setString(index);
        addActor(marker);
        if (1 == getTouchState()) {
            marker.updateNumberText();
        } else {
            marker.updateText();
        }
    }

    /**
     * Picks the marker for one string from its encoded position. f is the fret used for placement,
     * with the 100 offset removed, while setFret keeps the raw value. A position of 0 gets no
     * marker unless the touch state is 0, and positions below -1 get none.
     */
    private void placeFingerMarker(final int index, final int fret, final int nutNumber,
                                   final String soundName) {
        FingerDot marker = null;
        final int f;
        if (fret == -1) {
            marker = crossMarkers[index];
            f = fret;
        } else if (fret > 0 && fret < 100) {
            marker = onMarkers[index];
            f = fret;
        } else if (fret >= 100) {
            // positions from 100 upwards are shown as off markers at (position - 100)
            marker = offMarkers[index];
            f = fret - 100;
        } else if (fret == 0 && getTouchState() == 0) {
            marker = onMarkers[index];
            f = fret;
        } else {
            f = fret;
        }
        if (marker != null) {
            Vector2 p = markerPosition(marker, f, index);
            marker.setNumber(nutNumber);
            marker.setFret(fret);
            marker.setText(soundName);
            marker.setString(index);
            marker.setPosition(p.x, p.y);
            if (1 == getTouchState()) {
                marker.updateNumberText();
            } else {
                marker.updateText();
            }
            addActor(marker);
        }
    }

    /**
     * With touch state 0 every string gets its own marker; otherwise a string whose finger and
     * fret are shared by at least one other string is drawn as a barre, stretched by
     * findBarreStart and findBarreEnd. Each string of one barre places the same barre marker at
     * the same spot again, so the sound name of the last such string is the one kept.
     */
    private void placeFingers(final Chord chord) {
        GuitarString[] guitarStrings = chord.guitarStrings;
        int guitarStringCount = guitarStrings.length;
        boolean disabled = getTouchState() == 0;
        for (int i = 0; i < guitarStringCount; i++) {
            int fret = guitarStrings[i].getPosition();
            int nutNumber = guitarStrings[i].getFinger();
            String soundName = chord.stringSoundNames[i];
            // computeFretSpan returns a reused vector, so its components are copied out at once.
            Vector2 span = computeFretSpan(chord, nutNumber, fret);
            int bl = (int) span.x;
            int br = (int) span.y;
            boolean barre = (bl != -1 && br != -1);
            if (disabled || !barre) {
                placeFingerMarker(i, fret, nutNumber, soundName);
            } else {
                int barreStart = findBarreStart(chord, fret, nutNumber, bl);
                int barreEnd = findBarreEnd(chord, fret, nutNumber, br);
                int barreLength = (barreEnd - barreStart) + 1;
                placeBarreMarker(barreStart, barreLength, fret, nutNumber, soundName);
            }
        }
    }

    /**
     * Adds the label for a used fret: 103 becomes fret 3 and shows labels[2], while 0, -1 and
     * frets past the label count add nothing.
     */
    private void showNumberLabel(final int position) {
        if (position > 0) {
            int actualPosition = position >= 100 ? position - 100 : position;
            int barIndex = actualPosition - 1;
            if (barIndex >= 0 && barIndex < numberLabels.length) {
                Label marker = numberLabels[barIndex];
                if (marker != null) {
                    addActor(marker);
                }
            }
        }
    }

    private void showNumberLabels(final Chord chord) {
        GuitarString[] guitarStrings = chord.guitarStrings;
        for (final GuitarString guitarString : guitarStrings) {
            showNumberLabel(guitarString.getPosition());
        }
    }

    /**
     * Marker i gets barreBackgrounds[i], so the style must supply at least stringCount - 1
     * backgrounds.
     */
    private FingerDot[] createBarreMarkers(int stringCount) {
        int count = stringCount - 1;
        FingerDot[] markers = new FingerDot[count];
        ChordDiagramStyle chordDiagramStyle = (ChordDiagramStyle) style;
        for (int i = 0; i < count; i++) {
            FingerDot.FingerDotStyle markerStyle =
                    new FingerDot.FingerDotStyle(chordDiagramStyle.font, chordDiagramStyle.color);
            markerStyle.background = chordDiagramStyle.barreBackgrounds[i];
            markerStyle.shape = chordDiagramStyle.markerText;
            markerStyle.dotState = FingerDot.DotState.BARRE;
            FingerDot marker = new FingerDot(markerStyle);
            marker.setNumber(i);
            marker.updateNumberText();
            markers[i] = marker;
        }
        return markers;
    }

    /**
     * Label i sits half a fret into fret i + 1, measured down from the top of the board; with a
     * board 400 tall and 40 per fret, label 0 is at y = 380.
     */
    private Label[] createNumberLabels(final int fretCount) {
        Label[] labels = new Label[fretCount];
        ChordDiagramStyle chordStyle = (ChordDiagramStyle) style;
        EllipsisLabel.EllipsisLabelStyle labelStyle = new EllipsisLabel.EllipsisLabelStyle(chordStyle.labelFont, chordStyle.labelColor);
        final float boardHeight = getTotalHeight();
        final float fretHeight = getFretHeight();
        for (int i = 0; i < fretCount; i++) {
            EllipsisLabel text = new EllipsisLabel("", labelStyle);
            text.setShader(chordStyle.markerText);
            text.setText("" + (i + 1));
            text.setAlignment(Align.center);
            float x = labelX, y = boardHeight - ((i + 0.5f) * fretHeight);
            text.setPosition(x, y);
            labels[i] = text;
        }
        return labels;
    }

    private FingerDot[] createOffMarkers(int stringCount) {
        FingerDot[] markers = new FingerDot[stringCount];
        ChordDiagramStyle chordDiagramStyle = (ChordDiagramStyle) style;
        for (int i = 0; i < stringCount; i++) {
            FingerDot.FingerDotStyle markerStyle =
                    new FingerDot.FingerDotStyle(chordDiagramStyle.font, chordDiagramStyle.color);
            markerStyle.background = chordDiagramStyle.offBackground;
            markerStyle.shape = chordDiagramStyle.markerText;
            markerStyle.dotState = FingerDot.DotState.OFF;
            FingerDot marker = new FingerDot(markerStyle);
            marker.setNumber(i);
            marker.updateNumberText();
            markers[i] = marker;
        }
        return markers;
    }

    /**
     * Walks toward higher string indexes from pos and stops at the first string that blocks the
     * barre: an off marker at or below the barre fret, a sounded string below it (open strings
     * block, muted -1 strings do not), or the same fret under another finger. Returns the last
     * string that passed, or the last string if none blocks.
     */
    private int findBarreEnd(final Chord chord, final int fretPos, final int nutNo,
                             final int pos) {
        final int guitarStringCount = chord.guitarStrings.length;
        int end = guitarStringCount - 1;
        for (int j = pos; j < guitarStringCount; j++) {
            int position = chord.guitarStrings[j].getPosition();
            int nutNumber = chord.guitarStrings[j].getFinger();
            if (position >= 100 && position - 100 <= fretPos ||
                    position < fretPos && position != -1
                    || position == fretPos && nutNumber != nutNo) {
                break;
            }
            end = j;
        }
        return end;
    }

    /**
     * Mirror of findBarreEnd, walking toward index 0 under the same blocking rules. For positions
     * {1, 1, 2, 3, 3, 1} with fingers {1, 1, 2, 3, 4, 1}, the fret 1 barre starts at 0 and ends at
     * 5, a length of 6.
     */
    private int findBarreStart(final Chord chord, final int fretPos, final int nutNo,
                               final int pos) {
        int start = pos;
        for (int j = pos; j >= 0; j--) {
            int stringPos = chord.guitarStrings[j].getPosition();
            int nutNumber = chord.guitarStrings[j].getFinger();
            if (stringPos >= 100 && stringPos - 100 <= fretPos ||
                    stringPos < fretPos && stringPos != -1
                    || stringPos == fretPos && nutNumber != nutNo) {
                break;
            }
            start = j;
        }
        return start;
    }

    /**
     * Finds the lowest and highest string indexes that hold the given finger on the given fret;
     * with fewer than two such strings, a finger of 0 or less, or a fret outside 1 to 100, it
     * returns (-1, -1), which placeFingers treats as no barre. In the example above, finger 1 on
     * fret 1 gives (0, 5).
     */
    private Vector2 computeFretSpan(final Chord chord, final int finger, final int fretPos) {
        int start = getStringCount() - 1;
        int end = 0;
        GuitarString[] guitarStrings = chord.guitarStrings;
        int guitarStringCount = guitarStrings.length;
        int count = 0;
        if (finger > 0 && (fretPos > 0 && fretPos <= 100)) {
            for (int i = 0; i < guitarStringCount; i++) {
                int position = guitarStrings[i].getPosition();
                int nutNumber = guitarStrings[i].getFinger();
                if (nutNumber == finger && position == fretPos) {
                    count++;
                    start = Math.min(start, i);
                    end = Math.max(end, i);
                }
            }
        }
        if (count >= 2) {
            scratch.set(start, end);
        } else {
            scratch.set(-1, -1);
        }
        return scratch;
    }

    /**
     * Shifts a multi-string marker by half of length - 1 string gaps, a gap being the width
     * divided by stringCount - 1: 6 strings over 250 gives 50, so a barre of length 3 moves 50
     * toward lower x.
     */
    private Vector2 computeMarkerPosition(final FingerDot actor, final int fretPos,
                                          final int string, final int length) {
        Vector2 p = markerPosition(actor, fretPos, string);
        if (length > 1) {
            int stringCount = getStringCount() - 1;
            float stringWidth = getWidth() / stringCount;
            float dx = -stringWidth * (length - 1) * 0.5f;
            p.x += dx;
        }
        return p;
    }

    /**
     * Detaches every marker and label; the arrays stay for reuse.
     */
    private void clearMarkers() {
        removeActors(numberLabels);
        removeActors(onMarkers);
        removeActors(offMarkers);
        removeActors(crossMarkers);
        removeActors(barreMarkers);
    }

    private void removeActors(final Actor... actors) {
        for (final Actor actor : actors) {
            removeActor(actor);
        }
    }

    /**
     * Has to run after the markers are placed, because it only checks markers that have a parent.
     */
    private void hideCoveredLabels() {
        hideOverlappingLabels(numberLabels, onMarkers);
        hideOverlappingLabels(numberLabels, offMarkers);
        hideOverlappingLabels(numberLabels, barreMarkers);
    }

    /**
     * Removes a fret label when an attached, visible marker shows the same fret number (offset
     * removed) and the marker's x is at or left of the label's right edge.
     */
    private void hideOverlappingLabels(final Label[] labels, final FingerDot[] fingers) {
        for (final Label label : labels) {
            if (label.hasParent() && label.isVisible()) {
                for (final FingerDot fingerdot : fingers) {
                    if (fingerdot.hasParent() && fingerdot.isVisible()) {
                        int fretPos = fingerdot.getFret();
                        fretPos = fretPos >= 100 ? fretPos - 100 : fretPos;
                        final String fingerText = "" + fretPos;
                        if (label.textEquals(fingerText) && fingerdot.getX() <= label.getX() + label.getWidth()) {
                            label.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops any running scroll, then moves the board over 0.3 seconds to y = maxOffset.y -
     * minOffset.y - (marker y of the highest fret) - 4 fret heights, clamped to the range from
     * minOffset.y to maxOffset.y. Adding 1 keeps the list non-empty, so Collections.max cannot
     * throw, and makes fret 1 the lowest possible target.
     */
    private void animateScroll() {
        clearActions();
        activeFrets.add(1);
        int maxFret = Collections.max(activeFrets);
        // Only the y of the marker for string 0 at that fret is used; a length of 0 skips the
        // barre shift.
        Vector2 markerPosition = computeMarkerPosition(null, maxFret, 0, 0);
        float curX = getX();
        float targetY = markerPosition.y;
        Vector2 minOffset = getMinOffset();
        Vector2 maxOffset = getMaxOffset();
        targetY = maxOffset.y - minOffset.y - targetY;
        targetY -= getFretHeight() * 4f;
        targetY = MathUtils.clamp(targetY, minOffset.y, maxOffset.y);
        addAction(Actions.moveTo(curX, targetY, 0.3f));
    }

    /**
     * The touch state changes how markers are chosen and labelled, so the current chord is
     * rebuilt; before any chord is set, accept2 ignores the null.
     */
    @Override
    public void enableTouch() {
        super.enableTouch();
        accept2(chord);
    }

    @Override
    public void disableTouch() {
        super.disableTouch();
        accept2(chord);
    }

    /**
     * Every ON or BARRE marker placed records its raw fret for animateScroll; other actors are
     * only added.
     */
    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        if (actor instanceof FingerDot) {
            FingerDot fingerDot = (FingerDot) actor;
            FingerDot.DotState state = fingerDot.getState();
            if (FingerDot.DotState.ON == state || FingerDot.DotState.BARRE == state) {
                activeFrets.add(fingerDot.getFret());
            }
        }
    }

    /**
     * Flushes before pushing so sprites batched earlier are not clipped; children draw only while
     * the scissor is on the stack.
     */
    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), clipArea, scissorArea);
        batch.flush();
        // An empty clip area is not pushed, and so is not popped either.
        if (ScissorStack.pushScissors(scissorArea)) {
            super.draw(batch, parentAlpha);
            ScissorStack.popScissors();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Coordinates are in the space of the batch transform at draw time.
     */
    public void setClipArea(float x, float y, float width, float height) {
        clipArea.set(x, y, width, height);
    }

    /**
     * Also moves every existing fret label to the new x.
     */
    public void setLabelX(float labelX) {
        this.labelX = labelX;
        for (final Label item : numberLabels) {
            item.setX(labelX);
        }
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    /**
     * A null chord is ignored and the previous drawing stays. activeFrets is cleared first so the
     * scroll sees only this chord's markers, and markers must be attached before hideCoveredLabels
     * tests them.
     */
    @Override
    public void accept2(final Chord chord) {
        if (chord != null) {
            this.chord = chord;
            activeFrets.clear();
            clearMarkers();
            showNumberLabels(chord);
            placeFingers(chord);
            hideCoveredLabels();
            animateScroll();
        }
    }

    /**
     * Turns a touch that ends without a drag into a click: touchDown remembers the event and
     * point, and cancel replays them to the click listener when no drag is in progress.
     */
    private class TapListener extends FretboardDragListener {
        private InputEvent lastEvent;
        private float lastX, lastY;

        TapListener() {
            super(ChordDiagram.this);
        }

        @Override
        public void cancel() {
            ClickListener clickListener = ChordDiagram.this.getClickListener();
            if (!isDragging() && clickListener != null) {
                clickListener.clicked(lastEvent, lastX, lastY);
            }
            super.cancel();
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                 int button) {
            lastEvent = event;
            lastX = x;
            lastY = y;
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    /**
     * Adds to the fretboard style the off marker background, one background per barre length, and
     * the font and colour of the fret labels.
     */
    public static class ChordDiagramStyle extends FretboardStyle {
        public Drawable offBackground;
        public Drawable[] barreBackgrounds;
        public BitmapFont labelFont;
        public Color labelColor;
    }
}
