/*
 * Turns one promo-template JSON object into a PromoTemplate. It reads the id, slug, name and type
 * strings, maps the type text to an enum through PromoTemplateType.Companion.find, and hands the
 * nested creatives array to the creative parser.
 */
package com.dradario.custoppromos.campaign.promotemplate;

import com.dradario.custoppromos.campaign.promotemplate.creative.Creative;
import com.dradario.custoppromos.campaign.promotemplate.creative.CreativeParserKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PromoTemplateFactoryKt {
  public static final PromoTemplate buildPromoTemplate(JSONObject jsonObject) throws Throwable {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    String id = jsonObject.getString("id");
    Intrinsics.checkExpressionValueIsNotNull(id, "getString(\"id\")");
    String slug = jsonObject.getString("slug");
    Intrinsics.checkExpressionValueIsNotNull(slug, "getString(\"slug\")");
    String name = jsonObject.getString("name");
    Intrinsics.checkExpressionValueIsNotNull(name, "getString(\"name\")");
    PromoTemplateType.Companion companion = PromoTemplateType.Companion;
    String typeValue = jsonObject.getString("type");
    Intrinsics.checkExpressionValueIsNotNull(typeValue, "getString(\"type\")");
    // An unknown type value throws IllegalStateException here, so one bad template aborts the
    // whole template parse.
    PromoTemplateType type = companion.find(typeValue);
    List<Creative> creatives = CreativeParserKt.parseCreativesFromJson(jsonObject);
    // Arguments go in id, name, slug order, which differs from the order the fields are read.
    return new PromoTemplate(id, name, slug, type, creatives);
  }
}
