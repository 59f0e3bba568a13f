/*
 * Integer resource identifiers for card view colors: the dark and light backgrounds and the
 * shadow's start and end colors.
 */
package cardview.resources;

public final class CardViewColor {
    public static final int cardview_dark_background = 2131099753;
    public static final int cardview_light_background = 2131099754;
    public static final int cardview_shadow_end_color = 2131099755;
    public static final int cardview_shadow_start_color = 2131099756;
}
