/*
 * Static setters that write each given dependency straight into a GuitarPlayPopUp field, so those
 * fields are reachable from this package; each call overwrites any earlier value.
 */
package dialogs;

import app.service.KeyValueStore;
import di.factory.PromoResultListener;
import lanvitec.placement.LanviTecListener;
import promo.GuitarPlayPopUp;

/**
 * Field setters of GuitarPlayPopUp, one per injected field.
 */
public final class GuitarPlayPopUpInjector {
    public static void injectKeyValueStore(GuitarPlayPopUp instance, KeyValueStore featureProvider) {
        instance.featureProvider = featureProvider;
    }

    /**
     * A plain field write with no null check, so a null argument leaves the field null.
     */
    public static void injectLanviTecListener(GuitarPlayPopUp instance, LanviTecListener lanviTec) {
        instance.lanviTec = lanviTec;
    }

    public static void injectPromoResultListener(GuitarPlayPopUp instance, PromoResultListener promoClosedHandler) {
        instance.promoClosedHandler = promoClosedHandler;
    }
}
