// Stand-in for Google Play Billing's ProductDetails: one listing with a one-time offer (inapp) or one base-plan offer of a single pricing phase (subs).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, String name, String description,
                   long priceMicros, String formattedPrice, String currency, String billingPeriod) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.description = description;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            List<PricingPhase> phases = new ArrayList<>();
            phases.add(new PricingPhase(priceMicros, formattedPrice, currency, billingPeriod));
            List<SubscriptionOfferDetails> offers = new ArrayList<>();
            // The offer token here is the product id plus ":base"; Play Billing gives an opaque
            // token issued by its servers.
            offers.add(new SubscriptionOfferDetails(productId + ":base", new PricingPhases(phases)));
            this.subscriptionOffers = offers;
            this.oneTimeOffer = null;
        } else {
            this.subscriptionOffers = null;
            this.oneTimeOffer = new OneTimePurchaseOfferDetails(priceMicros, formattedPrice, currency);
        }
    }

    ProductDetails(String productId, String productType, String name, String description,
                   OneTimePurchaseOfferDetails oneTimeOffer, List<SubscriptionOfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.description = description;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same value as getName in this stub, while in Play Billing the title is a field
     * separate from the product's name.
     */
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        /**
         * Always an empty list in this stub, whatever the offer, whereas Play Billing returns the
         * tags configured for the offer.
         */
        public List<String> getOfferTags() {
            return Collections.emptyList();
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String formattedPrice, String priceCurrencyCode, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
