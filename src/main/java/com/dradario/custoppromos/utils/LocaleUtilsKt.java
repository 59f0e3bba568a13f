/*
 * Reports whether the default locale is Chinese with a Taiwan or Hong Kong region, by comparing
 * its language code with that of Locale.CHINESE and its country code with the two region
 * constants.
 */
package com.dradario.custoppromos.utils;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleUtilsKt {
    private static final String HONG_KONG_REGION = "HK";
    private static final String TAIWAN_REGION = "TW";

    public static final boolean isChineseTraditionLocale() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        String language = locale.getLanguage();
        Locale countryLocale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(countryLocale, "Locale.getDefault()");
        String country = countryLocale.getCountry();
        Intrinsics.checkExpressionValueIsNotNull(Locale.CHINESE, "CHINESE");
        String CHINESE_LANGUAGE = Locale.CHINESE.getLanguage();

        // areEqual is null-safe, so a missing country simply fails the check; e.g. zh with CN
        // gives false.
        return Intrinsics.areEqual((Object) language, (Object) CHINESE_LANGUAGE) &&
                (Intrinsics.areEqual((Object) country, (Object) TAIWAN_REGION) || Intrinsics.areEqual((Object) country, (Object) HONG_KONG_REGION));
    }
}
