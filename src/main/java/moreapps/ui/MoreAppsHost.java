package moreapps.ui;

import com.dradario.moreapps.model.entity.MoreAppsFeature;

/**
 * What the More Apps screen needs from its platform: the feature, the installed state of apps,
 * store links and the thumbnail cache path.
 */
public interface MoreAppsHost {

    MoreAppsFeature getFeature();

    /**
     * Path of the folder that caches the card images.
     */
    String getSku();

    void close();

    boolean isInstalled(String packageName);

    void openStoreLink(String url, String packageName, int cardIndex);

    /**
     * A product card was chosen; nothing happens unless the host handles purchases.
     */
    default void onSkuSelected(String sku) {
    }

    void openApp(String packageName);

    MoreAppsGroup getAppGroup();

    /**
     * Script of the store locale, empty when unknown.
     */
    String getStoreCountry();

    /**
     * Number of listed apps that are not installed.
     */
    int getCardCount();
}
