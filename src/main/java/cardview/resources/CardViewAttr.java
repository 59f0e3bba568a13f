/*
 * Integer resource identifiers for card view attributes. They cover background color, corner
 * radius, elevation and maximum elevation, the corner-overlap and compat-padding flags, the
 * default style, and content padding, both overall and per side.
 */
package cardview.resources;

public final class CardViewAttr {
    public static final int cardBackgroundColor = 2130968779;
    public static final int cardCornerRadius = 2130968780;
    public static final int cardElevation = 2130968781;
    public static final int cardMaxElevation = 2130968783;
    public static final int cardPreventCornerOverlap = 2130968784;
    public static final int cardUseCompatPadding = 2130968785;
    public static final int cardViewStyle = 2130968786;
    public static final int contentPadding = 2130968889;
    public static final int contentPaddingBottom = 2130968890;
    public static final int contentPaddingLeft = 2130968891;
    public static final int contentPaddingRight = 2130968892;
    public static final int contentPaddingTop = 2130968893;
}
