/*
 * Converts the "creatives" array of a template object into a list of Creative in array order,
 * building each element with buildCreative.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreativeParserKt {
  public static final String CREATIVE_JSON_KEY = "creatives";
  public static final List<Creative> parseCreativesFromJson(JSONObject json) throws JSONException {
    Intrinsics.checkParameterIsNotNull(json, "json");
    List<Creative> list = new ArrayList();
    JSONArray creatives = json.getJSONArray(CREATIVE_JSON_KEY);
    // The range is half-open, so an array of 3 gives indices 0, 1 and 2, and an empty array gives
    // an empty list.
    Iterable<Integer> range = RangesKt.until(0, creatives.length());
    Collection<Creative> collection = list;
    Iterator<Integer> iterator = range.iterator();
    while (iterator.hasNext()) {
      // The cast treats the range's iterator as an IntIterator so that nextInt can return a
      // primitive int.
      int index = ((IntIterator) iterator).nextInt();
      JSONObject creativeJson = creatives.getJSONObject(index);
      Intrinsics.checkExpressionValueIsNotNull(creativeJson, "creatives.getJSONObject(it)");
      collection.add(CreativeFactoryKt.buildCreative(creativeJson));
    }
    return list;
  }
}
