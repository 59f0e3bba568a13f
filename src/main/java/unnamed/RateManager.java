package unnamed;

/**
 * The rating prompt's state: the count of menu opens, whether the user rated the app (kept in
 * PrefsStore under "is_rated"), and the colour scheme of the screens.
 */
public class RateManager {
    private static RateManager instance;

    private int counter;
    private ColorScheme colorScheme = ColorScheme.DEFAULT;

    public static synchronized RateManager getInstance() {
        if (instance == null) instance = new RateManager();
        return instance;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean hasRated() {
        return PrefsStore.getBoolean("is_rated", false);
    }

    public void setRated() {
        PrefsStore.putBoolean("is_rated", true);
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }
}
