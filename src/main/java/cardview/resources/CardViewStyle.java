/*
 * Integer resource identifiers for the base, default, dark and light card view styles.
 */
package cardview.resources;

public final class CardViewStyle {

    public static final int Base_CardView = 2131951670;
    public static final int CardView = 2131951881;
    public static final int CardView_Dark = 2131951882;
    public static final int CardView_Light = 2131951883;
}
