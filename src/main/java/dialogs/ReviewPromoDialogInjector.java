/*
 * Static setters that write each given dependency directly into a ReviewPromoDialog field; nothing
 * is checked, so a null argument is stored as null and a second call replaces the first.
 */
package dialogs;

import analytics4.AnalyticsEventSink;
import di.factory.PromoResultListener;
import promo.ReviewPromoDialog;

/**
 * Field setters of ReviewPromoDialog, one per injected field.
 */
public final class ReviewPromoDialogInjector {
    public static void injectAnalyticsSender(ReviewPromoDialog instance, AnalyticsEventSink analyticsSender) {
        instance.analyticsSender = analyticsSender;
    }

    public static void injectPromoResultListener(ReviewPromoDialog instance, PromoResultListener promoClosedHandler) {
        instance.promoClosedHandler = promoClosedHandler;
    }
}
