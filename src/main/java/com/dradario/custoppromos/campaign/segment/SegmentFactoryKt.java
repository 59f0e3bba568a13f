/*
 * Maps one segment JSON object to a Segment using its id, slug and name strings. Each key is
 * required, and a missing one throws JSONException.
 */
package com.dradario.custoppromos.campaign.segment;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentFactoryKt {
  public static final Segment buildSegment(JSONObject jsonObject) throws JSONException {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    String id = jsonObject.getString("id");
    Intrinsics.checkExpressionValueIsNotNull(id, "getString(\"id\")");
    String slug = jsonObject.getString("slug");
    Intrinsics.checkExpressionValueIsNotNull(slug, "getString(\"slug\")");
    String name = jsonObject.getString("name");
    Intrinsics.checkExpressionValueIsNotNull(name, "getString(\"name\")");
    // Arguments go in id, name, slug order, not the order they are read.
    return new Segment(id, name, slug);
  }
}
