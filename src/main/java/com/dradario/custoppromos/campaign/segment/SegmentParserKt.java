/*
 * Collects every object in the top-level "segments" array into a map keyed by segment id. Each
 * segment is built by buildSegment, and the LinkedHashMap keeps array order.
 */
package com.dradario.custoppromos.campaign.segment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentParserKt {
  private static final String SEGMENTS_JSON_KEY = "segments";
  public static final Map<String, Segment> parseSegmentsFromJson(JSONObject json) throws JSONException {
    Intrinsics.checkParameterIsNotNull(json, "json");
    Map<String, Segment> map = new LinkedHashMap();
    JSONArray segments = json.getJSONArray(SEGMENTS_JSON_KEY);
    int length = segments.length();
    for (int i = 0; i < length; i++) {
      JSONObject segmentJson = segments.getJSONObject(i);
      Intrinsics.checkExpressionValueIsNotNull(segmentJson, "segments.getJSONObject(i)");
      Segment segment = SegmentFactoryKt.buildSegment(segmentJson);
      // A duplicate id replaces the earlier segment, while the key keeps its first position.
      map.put(segment.getId(), segment);
    }
    return map;
  }
}
