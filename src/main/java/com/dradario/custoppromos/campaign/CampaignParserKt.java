/*
 * Builds the list of campaigns from the campaigns array of a JSON document, handing each element
 * with the shared id maps to CampaignFactoryKt.buildCampaign. The segment, template and placement
 * maps must be filled before this call, since every reference is resolved as it is read. The list
 * keeps array order, and the first element that fails to build propagates its exception, so no
 * partial list is returned.
 */
package com.dradario.custoppromos.campaign;

import com.dradario.custoppromos.campaign.placement.Placement;
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate;
import com.dradario.custoppromos.campaign.segment.Segment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;

public final class CampaignParserKt {
    private static final String CAMPAIGNS_JSON_KEY = "campaigns";

    @NotNull
    public static final List<Campaign> parseCampaignsFromJson(@NotNull JSONObject jsonObject,
                                             @NotNull Map<String, Segment> idToSegmentMap,
                                             @NotNull Map<String, PromoTemplate> idToPromoTemplates,
                                             @NotNull Map<String, ? extends Placement> idToPlacementMap) throws Throwable {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(idToSegmentMap, "idToSegmentMap");
        Intrinsics.checkParameterIsNotNull(idToPromoTemplates, "idToPromoTemplates");
        Intrinsics.checkParameterIsNotNull(idToPlacementMap, "idToPlacementMap");
        // getJSONArray throws JSONException when the document has no campaigns array; an empty
        // array yields an empty list.
        JSONArray campaignsJson = jsonObject.getJSONArray(CAMPAIGNS_JSON_KEY);
        List<Campaign> campaigns = (List<Campaign>)(new ArrayList<Campaign>());

        // iterates the indices 0 until campaignsJson.length()
        for(Iterator iterator = ((Iterable) RangesKt.until(0, campaignsJson.length())).iterator(); iterator.hasNext(); ) {
            int index = ((IntIterator) iterator).nextInt();
            // Each entry must be a JSON object; getJSONObject throws otherwise.
            JSONObject campaignJson = campaignsJson.getJSONObject(index);
            Intrinsics.checkExpressionValueIsNotNull(campaignJson, "campaignsJson.getJSONObject(it)");
            campaigns.add(CampaignFactoryKt.buildCampaign(campaignJson, idToSegmentMap, idToPromoTemplates, idToPlacementMap));
        }

        return campaigns;
    }
}
