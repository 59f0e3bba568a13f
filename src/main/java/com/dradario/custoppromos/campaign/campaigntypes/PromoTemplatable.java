package com.dradario.custoppromos.campaign.campaigntypes;

import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate;

import org.jetbrains.annotations.NotNull;

/**
 * A campaign with a promo template, viz. a promo.
 */
public interface PromoTemplatable {
    /**
     * Declared non-null; buildCampaign throws rather than build a templated campaign without a
     * template.
     */
    @NotNull
    PromoTemplate getPromoTemplate();
}
