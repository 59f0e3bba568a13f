/*
 * Builds banner ad style parameters (background, text and link colours) from the current screen
 * and, on play screens, from the guitar type. buildStyle picks a colour scheme, and toStyleBuilder
 * copies its three fields into AdParams under the color_bg, color_text and color_url keys. Every
 * scheme helper writes into and returns the same static ColorScheme instance, so each call
 * overwrites the colours set by the previous one.
 */
package app.ads4;

import ads.Advertisement;
import guitar.GuitarType;
import screens.BaseScreen;

public class ThemeColors {

    /**
     * Plain holder for three colour strings; the shown code creates just one instance of it.
     */
    static class ColorScheme {
        String background;
        String text;
        String url;
    }

    // 共享实例，每次调用都会覆盖其中的颜色
    private static final ColorScheme sharedScheme = new ColorScheme();

    /**
     * Used for the play screens; a guitar type without its own case gets the default colours.
     */
    private static ColorScheme schemeForTheme(GuitarType theme) {
        ColorScheme scheme = sharedScheme;
        switch (theme) {
            case CLASSIC:
                scheme.background = "9c5c32";
                scheme.text = "feb74d";
                scheme.url = "e8dbc1";
                break;
            case ACOUSTIC:
                scheme.background = "2a2a2a";
                scheme.text = "feb74d";
                scheme.url = "e8dbc1";
                break;
            case ELECTRIC:
                scheme.background = "1c150e";
                scheme.text = "feb74d";
                scheme.url = "e8dbc1";
                break;
            case TWELVE_STR:
                scheme.background = "d7ab69";
                scheme.text = "6e4218";
                scheme.url = "635f5c";
                break;
            default:
                scheme = defaultScheme();
                break;
        }
        return scheme;
    }

    /**
     * buildStyle calls this only for CHORDS_FIND and CHORDS_LIB; any other screen takes the
     * default branch and returns the shared scheme with whatever colours the last call left in it.
     */
    private static ColorScheme schemeForScreen(BaseScreen.ScreenType screen) {
        ColorScheme scheme = sharedScheme;
        switch (screen) {
            case CHORDS_FIND:
                scheme.background = "343136";
                scheme.text = "eaeaea";
                scheme.url = "3498db";
                break;
            case CHORDS_LIB:
                scheme.background = "1c1a1d";
                scheme.text = "e8dbc1";
                scheme.url = "3498db";
                break;
            case CHORDS_MODE:
            case SOLO_MODE:
                scheme.background = "1c1a1d";
                scheme.text = "e8dbc1";
                scheme.url = "3498db";
                break;
            default:
                break;
        }
        return scheme;
    }

    private static ColorScheme defaultScheme() {
        ColorScheme scheme = sharedScheme;
        scheme.background = "343136";
        scheme.text = "eaeaea";
        scheme.url = "3498db";
        return scheme;
    }

    public static Advertisement.AdParams buildStyle(BaseScreen.ScreenType screen, GuitarType theme) {
        ColorScheme scheme;
        // Example: SOLO_MODE with TWELVE_STR takes the theme branch and yields background d7ab69,
        // text 6e4218 and url 635f5c; an unlisted screen ignores the theme and uses the default
        // colours.
        switch (screen) {
            case CHORDS_FIND:
            case CHORDS_LIB:
                scheme = schemeForScreen(screen);
                break;
            case CHORDS_MODE:
            case SOLO_MODE:
                scheme = schemeForTheme(theme);
                break;
            default:
                scheme = defaultScheme();
                break;
        }
        // The params are read from the shared scheme at once, while it still holds the colours
        // chosen above.
        return toStyleBuilder(scheme);
    }

    private static Advertisement.AdParams toStyleBuilder(ColorScheme scheme) {
        return new Advertisement.AdParams()
            .put("color_bg", scheme.background)
            .put("color_text", scheme.text)
            .put("color_url", scheme.url);
    }
}
