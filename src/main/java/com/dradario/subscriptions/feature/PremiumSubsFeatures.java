/*
 * Mutable holder for the texts and product entries of a premium subscription feature block,
 * identified as a KeyedItem by a fixed key. Each data field carries a @FieldName string and has a
 * plain getter and setter with no checks, so every field stays null until something sets it.
 */
package com.dradario.subscriptions.feature;

import app.annotations.FieldName;
import app.promo4.KeyedItem;
import com.dradario.subscriptions.entity.ProductFeature;

public final class PremiumSubsFeatures implements KeyedItem {
    /**
     * Same string as the key assigned in the constructor; getKey returns that instance value, not
     * this constant.
     */
    public static final String KEY = "premium_subs_features";
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Fixed at construction and never changed, unlike the fields below, which all have setters.
     */
    private final String key;
    @FieldName("products")
    private ProductFeature[] products;
    @FieldName("terms_label")
    private String termsLabel;
    @FieldName("info_start")
    private String infoStart;
    @FieldName("info_end")
    private String infoEnd;
    @FieldName("free_label")
    private String freeLabel;
    @FieldName("save_label")
    private String saveLabel;
    /**
     * The three advantage fields are independent strings; nothing here orders, counts or requires
     * them.
     */
    @FieldName("advantage1")
    private String advantage1;
    @FieldName("advantage2")
    private String advantage2;
    @FieldName("advantage3")
    private String advantage3;

    @Override
    public final String getKey() {
        return this.key;
    }

    public final ProductFeature[] getProducts() {
        return this.products;
    }

    public final void setProducts(ProductFeature[] products) {
        this.products = products;
    }

    public final String getTermsLabel() {
        return this.termsLabel;
    }

    public final void setTermsLabel(String termsLabel) {
        this.termsLabel = termsLabel;
    }

    public final String getInfoStart() {
        return this.infoStart;
    }

    public final void setInfoStart(String infoStart) {
        this.infoStart = infoStart;
    }

    public final String getInfoEnd() {
        return this.infoEnd;
    }

    public final void setInfoEnd(String infoEnd) {
        this.infoEnd = infoEnd;
    }

    public final String getFreeLabel() {
        return this.freeLabel;
    }

    public final void setFreeLabel(String freeLabel) {
        this.freeLabel = freeLabel;
    }

    public final String getSaveLabel() {
        return this.saveLabel;
    }

    public final void setSaveLabel(String saveLabel) {
        this.saveLabel = saveLabel;
    }

    public final String getAdvantage1() {
        return this.advantage1;
    }

    public final void setAdvantage1(String advantage1) {
        this.advantage1 = advantage1;
    }

    public final String getAdvantage2() {
        return this.advantage2;
    }

    public final void setAdvantage2(String advantage2) {
        this.advantage2 = advantage2;
    }

    public final String getAdvantage3() {
        return this.advantage3;
    }

    public final void setAdvantage3(String advantage3) {
        this.advantage3 = advantage3;
    }

    /**
     * The only constructor: it fixes the key and leaves every annotated field null.
     */
    public PremiumSubsFeatures() {
        this.key = "premium_subs_features";
    }

    /**
     * The companion of PremiumSubsFeatures (its static side, as Kotlin compiles it); it holds nothing.
     */
    public static final class Companion {
        private Companion(byte unused) {
        }
    }
}
