package ads;

/**
 * Allowed sizes for banner ads
 */
public enum BannerSize {
  /**
   * Reordering the constants changes their ordinal values.
   */
  AUTO, BANNER, WIDE_BANNER
}
