package unnamed;

/**
 * The colour schemes of the guitar screens; the banner takes its colours from the current one.
 */
public enum ColorScheme {
    DEFAULT, BLACK
}
