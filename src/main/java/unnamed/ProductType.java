package unnamed;

/**
 * The product lines of the older library application.
 */
public enum ProductType {
    GUITAR_FREE, GUITAR_FULL, UKULELE_FREE
}
