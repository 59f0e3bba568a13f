package guitar.java.google.free;

/**
 * The free edition's ad settings, handed to the ad controller (the defaults).
 */
final class AdConfig {
    private AdConfig() {
    }

    static AdConfig create() {
        return new AdConfig();
    }
}
