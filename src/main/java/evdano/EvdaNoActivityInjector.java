/*
 * Static setters that write the presenter and purchase flow directly into an EvdaNoActivity's
 * fields, replacing any earlier value without checks.
 */
package evdano;

import app.keys.PurchaseFlow;
import com.dradario.guitar.girlpromo.EvdaNoActivity;
import evdano.EvdaNoPresenter;

/**
 * Field setters of EvdaNoActivity, one per injected field.
 */
public final class EvdaNoActivityInjector {
    public static void injectPresenter(EvdaNoActivity instance, EvdaNoPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectPurchaserLife(EvdaNoActivity instance, PurchaseFlow purchaserLife) {
        instance.purchaserLife = purchaserLife;
    }
}
