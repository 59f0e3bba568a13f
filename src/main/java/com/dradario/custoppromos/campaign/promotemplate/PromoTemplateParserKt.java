/*
 * Builds a map of every entry in the top-level "promo-templates" array, keyed by template id, with
 * each element built by buildPromoTemplate; the LinkedHashMap keeps array order.
 */
package com.dradario.custoppromos.campaign.promotemplate;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PromoTemplateParserKt {
  private static final String PROMO_TEMPLATE_JSON_KEY = "promo-templates";
  public static final Map<String, PromoTemplate> parsePromoTemplatesFromJson(JSONObject json) throws Throwable {
    Intrinsics.checkParameterIsNotNull(json, "json");
    Map<String, PromoTemplate> map = new LinkedHashMap();
    // A missing key or a non-array value throws JSONException, and a failing element stops the
    // loop without returning a partial map.
    JSONArray promoTemplates = json.getJSONArray(PROMO_TEMPLATE_JSON_KEY);
    int length = promoTemplates.length();
    for (int i = 0; i < length; i++) {
      JSONObject templateJson = promoTemplates.getJSONObject(i);
      Intrinsics.checkExpressionValueIsNotNull(templateJson, "promoTemplates.getJSONObject(i)");
      PromoTemplate template = PromoTemplateFactoryKt.buildPromoTemplate(templateJson);
      // A repeated id replaces the earlier template, while the key keeps its first position.
      map.put(template.getId(), template);
    }
    return map;
  }
}
