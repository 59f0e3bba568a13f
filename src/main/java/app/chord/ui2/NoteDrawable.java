package app.chord.ui2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The note image of one string row, drawn stretched to the row's size.
 */
public class NoteDrawable extends TextureRegionDrawable {
    public NoteDrawable(TextureRegion region) {
        super(region);
    }
}
