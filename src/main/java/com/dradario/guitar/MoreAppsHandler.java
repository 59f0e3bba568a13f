package com.dradario.guitar;

import com.dradario.moreapps.model.entity.MoreAppsFeature;

/**
 * Keeps the game's More Apps feature, as the promo config delivers it (anew on each delivery).
 */
public class MoreAppsHandler {
    private MoreAppsFeature feature;

    public void setFeature(MoreAppsFeature feature) {
        this.feature = feature;
    }
}
