/*
 * Static setters that store the presenter and purchase flow straight into a
 * FamilyLibrarySetupActivity's fields; each call replaces the field's earlier value, and a null
 * argument is stored unchanged.
 */
package familysetup;

import app.keys.PurchaseFlow;
import com.dradario.guitar.familylibrary.FamilyLibrarySetupActivity;
import family.screen.FamilyPresenter;

/**
 * Field setters of FamilyLibrarySetupActivity, one per injected field.
 */
public final class FamilyActivityInjector {
    public static void injectPresenter(FamilyLibrarySetupActivity instance, FamilyPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectPurchaserLife(FamilyLibrarySetupActivity instance, PurchaseFlow purchaserLife) {
        instance.purchaserLife = purchaserLife;
    }
}
