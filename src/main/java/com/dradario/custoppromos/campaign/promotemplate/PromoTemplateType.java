package com.dradario.custoppromos.campaign.promotemplate;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each constant's value is matched, ignoring case, against a template's JSON "type" string.
 */
public enum PromoTemplateType {
  PROMO("promo"),
  NOTIFICATION("notification");

  public static final PromoTemplateType$Companion Companion = new PromoTemplateType$Companion(null);
  private final String value;

  private PromoTemplateType(String value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }
}
