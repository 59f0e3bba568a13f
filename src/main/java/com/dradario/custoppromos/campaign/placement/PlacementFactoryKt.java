/*
 * Builds one Placement from a JSON object, choosing the subclass by whether event_numbers holds
 * any text. A non-empty event_numbers yields a PlacementInSet with those numbers and a required
 * cardinality. Otherwise starting_from and repeat_every are required and a PlacementRepeatEvery is
 * built. PlacementParserKt calls this for each entry of its array.
 */
package com.dradario.custoppromos.campaign.placement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;

public final class PlacementFactoryKt {
    @NotNull
    public static final Placement buildPlacement(@NotNull JSONObject jsonObject) throws JSONException {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        // id, name, slug and event_name are required in both branches; getString throws
        // JSONException when one is missing.
        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String slug = jsonObject.getString("slug");
        String eventName = jsonObject.getString("event_name");
        // optString gives an empty string for a missing key, which sends the object down the
        // repeat branch.
        String eventNumbersJson = jsonObject.optString("event_numbers");
        Intrinsics.checkExpressionValueIsNotNull(eventNumbersJson, "eventNumbers");
        CharSequence eventNumbersText = (CharSequence)eventNumbersJson;
        boolean hasEventNumbers;
        if (eventNumbersText.length() > 0) {
            hasEventNumbers = true;
        } else {
            hasEventNumbers = false;
        }

        Placement placement;
        if (hasEventNumbers) {
            // comma separated event numbers
            Iterable parts = (Iterable)StringsKt.split(eventNumbersText, new String[]{","}, false, 0);
            // Presized to the number of parts.
            Collection eventNumbers = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10)));

            for (Object part : parts) {
                eventNumbers.add(Integer.parseInt((String)part));
            }

            List eventNumbersList = (List)eventNumbers;
            // cardinality is read only in this branch, and getInt throws JSONException when it is
            // absent.
            int cardinality = jsonObject.getInt("cardinality");
            Intrinsics.checkExpressionValueIsNotNull(id, "id");
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            Intrinsics.checkExpressionValueIsNotNull(slug, "slug");
            Intrinsics.checkExpressionValueIsNotNull(eventName, "eventName");
            placement = (Placement)(new PlacementInSet(id, name, slug, eventName, cardinality, eventNumbersList));
        } else {
            // Both counts are required integers in this branch.
            int startingFrom = jsonObject.getInt("starting_from");
            int repeatEvery = jsonObject.getInt("repeat_every");
            Intrinsics.checkExpressionValueIsNotNull(id, "id");
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            Intrinsics.checkExpressionValueIsNotNull(slug, "slug");
            Intrinsics.checkExpressionValueIsNotNull(eventName, "eventName");
            placement = (Placement)(new PlacementRepeatEvery(id, name, slug, eventName, startingFrom, repeatEvery));
        }

        return placement;
    }
}
