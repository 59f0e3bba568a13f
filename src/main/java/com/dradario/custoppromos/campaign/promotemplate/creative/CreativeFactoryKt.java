/*
 * Reads the id, name and language strings from one creative JSON object and wraps them in a
 * Creative. Each key is required, and a missing one makes getString throw JSONException.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreativeFactoryKt {
  public static final Creative buildCreative(JSONObject jsonObject) throws JSONException {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    String id = jsonObject.getString("id");
    Intrinsics.checkExpressionValueIsNotNull(id, "getString(\"id\")");
    String name = jsonObject.getString("name");
    Intrinsics.checkExpressionValueIsNotNull(name, "getString(\"name\")");
    String language = jsonObject.getString("language");
    Intrinsics.checkExpressionValueIsNotNull(language, "getString(\"language\")");
    return new Creative(id, name, language);
  }
}
