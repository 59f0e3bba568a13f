/*
 * Static setters that place a presenter and a PurchaseFlow into an UnsubscribedPromoActivity's
 * fields, one method per field, with no checks on either argument.
 */
package unsubscribepromo;

import app.keys.PurchaseFlow;
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity;
import unsubscribe.UnsubscribeContract;

/**
 * Field setters of UnsubscribedPromoActivity, one per injected field.
 */
public final class UnsubscribedActivityInjector {
    public static void injectPresenter(UnsubscribedPromoActivity instance, UnsubscribeContract presenter) {
        instance.presenter = presenter;
    }

    /**
     * Stores the PurchaseFlow in the activity's purchaserLife field, replacing any earlier value.
     */
    public static void injectPurchaserLife(UnsubscribedPromoActivity instance, PurchaseFlow purchaserLife) {
        instance.purchaserLife = purchaserLife;
    }
}
