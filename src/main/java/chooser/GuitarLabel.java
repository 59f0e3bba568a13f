package chooser;

import app.nativeads.PlacedItem;
import app.ripple.LabelledGroup;
import guitar.GuitarType;
import localization.LocalizationResolver;

/**
 * The name of the centred carousel card; a guitar of the bundle (enabled) gets the alternate
 * background.
 */
public class GuitarLabel extends LabelledGroup<PlacedItem> {

    /**
     * The titles are shown as the items give them; the localizer is not needed for them.
     */
    public GuitarLabel(LabelledStyle style, LocalizationResolver localizer) {
        super(style);
    }

    /**
     * A null item (an unknown card) keeps the current text.
     */
    @Override
    public void accept2(PlacedItem item) {
        if (item == null) return;
        if (item instanceof GuitarType && ((GuitarType) item).isEnabled()) {
            useAltDrawable();
        } else {
            useDrawable();
        }
        setText(item.getTitle());
    }
}
