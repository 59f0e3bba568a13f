/*
 * Builds the id-to-placement map that campaign parsing later resolves ad_placements references
 * against, with one buildPlacement call per array element.
 */
package com.dradario.custoppromos.campaign.placement;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;

public final class PlacementParserKt {
    private static final String PLACEMENT_JSON_KEY = "ad_placements";

    @NotNull
    public static final Map<String, Placement> parsePlacementsFromJson(@NotNull JSONObject json) throws JSONException {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // LinkedHashMap keeps array order; a repeated id replaces the earlier placement but keeps
        // the first position.
        Map<String, Placement> placementsById = (Map<String, Placement>)(new LinkedHashMap<String, Placement>());
        // A missing ad_placements array throws JSONException, and an empty one gives an empty map.
        JSONArray placements = json.getJSONArray(PLACEMENT_JSON_KEY);
        int i = 0;

        for(int length = placements.length(); i < length; ++i) {
            JSONObject placementJson = placements.getJSONObject(i);
            Intrinsics.checkExpressionValueIsNotNull(placementJson, "placements.getJSONObject(i)");
            Placement placement = PlacementFactoryKt.buildPlacement(placementJson);
            placementsById.put(placement.getId(), placement);
        }

        return placementsById;
    }
}
