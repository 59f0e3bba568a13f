/*
 * Immutable description of one declared in-app purchase: its id, product type, in-app type and
 * order.
 */
package com.dradario.custoppromos.configure;

public class PurchaseDescr {
    public final String id;
    public final String productType;
    public final String inAppType;
    /**
     * PurchaseMapFinderImpl fills this with the entry's index when the config gives no order.
     */
    public final Integer order;

    public PurchaseDescr(String id, String productType, String inAppType, Integer order) {
        this.id = id;
        this.productType = productType;
        this.inAppType = inAppType;
        this.order = order;
    }
}
