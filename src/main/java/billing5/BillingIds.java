/*
 * Two int id constants whose values sit next to each other.
 */
package billing5;

public final class BillingIds {
  public static final int inapp_library_all_sku_key = 0x7f120117;

  public static final int inapp_library_sku_key = 0x7f120118;
}
