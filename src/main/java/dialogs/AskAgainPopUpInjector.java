package dialogs;

import app.service.KeyValueStore;
import promo.AskAgainPopUp;

/**
 * Field setters of AskAgainPopUp, one per injected field.
 */
public final class AskAgainPopUpInjector {
    public static void injectKeyValueStore(AskAgainPopUp instance, KeyValueStore featureProvider) {
        instance.featureProvider = featureProvider;
    }
}
