package app.ripple;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A fretboard drawn from a header (the nut) followed by one tile per fret, with a dot on the
 * usual marker frets. Its minimum size follows the fret count and the orientation.
 */
public class FretboardDrawable extends BaseDrawable {

    private static final int[] MARKER_FRETS = {3, 5, 7, 9, 12, 15, 17, 19, 21};

    private final TextureRegion header;
    private final TextureRegion tile;
    private final TextureRegion point;
    private Orientation orientation = Orientation.HORIZONTAL;
    private int fretCount = 1;

    public FretboardDrawable(TextureRegion header, TextureRegion tile, TextureRegion point) {
        this.header = header;
        this.tile = tile;
        this.point = point;
        updateSize();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        updateSize();
    }

    public void setFretCount(int fretCount) {
        this.fretCount = fretCount;
        updateSize();
    }

    public float getFretWidth() {
        return tile.getRegionWidth();
    }

    public float getFretHeight() {
        return tile.getRegionHeight();
    }

    /**
     * The part before the first fret along the board: the header.
     */
    public float getStartOffset() {
        return Orientation.VERTICAL == orientation ? header.getRegionHeight() : header.getRegionWidth();
    }

    /**
     * Nothing follows the last fret.
     */
    public float getEndOffset() {
        return 0f;
    }

    private void updateSize() {
        if (Orientation.VERTICAL == orientation) {
            setMinWidth(tile.getRegionWidth());
            setMinHeight(header.getRegionHeight() + fretCount * tile.getRegionHeight());
        } else {
            setMinWidth(header.getRegionWidth() + fretCount * tile.getRegionWidth());
            setMinHeight(tile.getRegionHeight());
        }
    }

    /**
     * The header closes the board where Fretboard counts frets from: on the right of a horizontal
     * board, on top of a vertical one.
     */
    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        final float fretW = getFretWidth();
        final float fretH = getFretHeight();
        if (Orientation.VERTICAL == orientation) {
            final float top = y + height;
            batch.draw(header, x, top - header.getRegionHeight(), width, header.getRegionHeight());
            for (int i = 0; i < fretCount; i++) {
                final float fretY = top - header.getRegionHeight() - (i + 1) * fretH;
                batch.draw(tile, x, fretY, width, fretH);
                if (isMarkerFret(i + 1)) {
                    batch.draw(point, x + (width - point.getRegionWidth()) * 0.5f, fretY + (fretH - point.getRegionHeight()) * 0.5f);
                }
            }
        } else {
            final float nut = x + fretCount * fretW;
            batch.draw(header, nut, y, header.getRegionWidth(), height);
            for (int i = 0; i < fretCount; i++) {
                final float fretX = nut - (i + 1) * fretW;
                batch.draw(tile, fretX, y, fretW, height);
                if (isMarkerFret(i + 1)) {
                    batch.draw(point, fretX + (fretW - point.getRegionWidth()) * 0.5f, y + (height - point.getRegionHeight()) * 0.5f);
                }
            }
        }
    }

    private static boolean isMarkerFret(int fret) {
        for (int marker : MARKER_FRETS) {
            if (marker == fret) return true;
        }
        return false;
    }
}
