/*
 * Lists the two kinds of promo template, each tied to the lowercase string used in the JSON "type"
 * field, and offers a companion lookup from that string back to the constant.
 */
package com.dradario.custoppromos.campaign.promotemplate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public enum PromoTemplateType {
  PROMO("promo"),
  NOTIFICATION("notification");

  /**
   * The single shared companion instance, created here through the marker-taking constructor with
   * a null marker.
   */
  public static final Companion Companion = new Companion(null);
  private final String value;

  private PromoTemplateType(String value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    // Looks up a type by its value, ignoring case; throws if there is none.
    public final PromoTemplateType find(String value) throws Throwable {
      Object match;
      Intrinsics.checkParameterIsNotNull(value, "value");
      Object[] values = PromoTemplateType.values();
      int length = values.length;
      int i = 0;
      while (true) {
        // When the loop runs past the last constant, no value has matched and match is left null.
        if (i >= length) {
          match = null;
          break;
        }
        Object candidate = values[i];
        // Passing true makes the comparison ignore case, so "PROMO" and "Promo" both match PROMO.
        if (StringsKt.equals(value, ((PromoTemplateType) candidate).getValue(), true)) {
          match = candidate;
          break;
        }
        i++;
      }
      PromoTemplateType promoTemplateType = (PromoTemplateType) match;
      if (promoTemplateType == null) {
        // The message names the input and the enum, for example "banner not found in
        // PromoTemplateType".
        throw new IllegalStateException(value + " not found in " +  PromoTemplateType.class.getSimpleName());
      }
      return promoTemplateType;
    }
  }
}
