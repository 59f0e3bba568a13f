/*
 * Turns one campaign JSON object into a Campaign, resolving the ids it references against lookup
 * maps the caller built beforehand. buildCampaign first has campaignDataFromJson read the fields
 * every campaign shares, then picks a concrete class from the parsed type. Every type except the
 * two interstitial ones also needs a promo template, looked up by
 * promoTemplateFromJsonArrayWithId, while placement and segment references go through the generic
 * objectsFromJsonArrayWithId. A bad reference is never skipped or defaulted: a missing key throws
 * JSONException and an unknown id throws IllegalStateException, so one bad campaign aborts the
 * call.
 */
package com.dradario.custoppromos.campaign;

import com.dradario.custoppromos.campaign.campaigntypes.LanviTecCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.CustomCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.InterstitialStaticCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.InterstitialVideoCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.NotificationCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.RateRequestCustomCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.RateRequestNativeCampaign;
import com.dradario.custoppromos.campaign.campaigntypes.SubscriptionCampaign;
import com.dradario.custoppromos.campaign.placement.Placement;
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate;
import com.dradario.custoppromos.campaign.segment.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;

public final class CampaignFactoryKt {
    /**
     * Key read inside each referenced object, both in the placement and segment arrays and in
     * promo_template.
     */
    private static final String ID_KEY = "id";

    @NotNull
    public static final Campaign buildCampaign(@NotNull JSONObject jsonObject, @NotNull Map<String, Segment> idToSegmentMap,
                                        @NotNull Map<String, PromoTemplate> idToPromoTemplates,
                                        @NotNull Map<String, ? extends Placement> idToPlacementMap) throws Throwable {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(idToSegmentMap, "idToSegmentMap");
        Intrinsics.checkParameterIsNotNull(idToPromoTemplates, "idToPromoTemplates");
        Intrinsics.checkParameterIsNotNull(idToPlacementMap, "idToPlacementMap");
        // Shared data is parsed before the switch because the switch needs the parsed
        // CampaignType; an unknown type string has already thrown by this point.
        CampaignData campaignData = campaignDataFromJson(jsonObject, idToSegmentMap, idToPlacementMap);

        Campaign campaign;
        switch (campaignData.getType()) {
            case INTERSTITIAL_STATIC:
                campaign = (Campaign)(new InterstitialStaticCampaign(campaignData));
                break;
            case INTERSTITIAL_VIDEO:
                campaign = (Campaign)(new InterstitialVideoCampaign(campaignData));
                break;
            // From here on each case reads promo_template from the same JSON object, so a campaign
            // of these types without one fails with IllegalStateException; the interstitial cases
            // above never look at that key.
            case CROSS_PROMO:
                PromoTemplate promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new LanviTecCampaign(campaignData, promoTemplate));
                break;
            case SUBSCRIPTION:
                promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new SubscriptionCampaign(campaignData, promoTemplate));
                break;
            case RATE_REQUEST_NATIVE:
                promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new RateRequestNativeCampaign(campaignData, promoTemplate));
                break;
            case RATE_REQUEST_CUSTOM:
                promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new RateRequestCustomCampaign(campaignData, promoTemplate));
                break;
            case CUSTOM:
                promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new CustomCampaign(campaignData, promoTemplate));
                break;
            case NOTIFICATION:
                promoTemplate = promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates);
                campaign = (Campaign)(new NotificationCampaign(campaignData, promoTemplate));
                break;
            // The eight cases cover every CampaignType constant, so this branch is not reached
            // with the enum as declared.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return campaign;
    }

    @NotNull
    public static final CampaignData campaignDataFromJson(@NotNull JSONObject jsonObject,
                                                   @NotNull Map<String, Segment> idToSegmentMap,
                                                   @NotNull Map<String, ? extends Placement> idToPlacementMap) throws Throwable {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(idToSegmentMap, "idToSegmentMap");
        Intrinsics.checkParameterIsNotNull(idToPlacementMap, "idToPlacementMap");
        // getString throws JSONException when a key is absent, so id, name, slug, type and
        // target_users are all required.
        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String slug = jsonObject.getString("slug");
        CampaignType.Companion companion = CampaignType.Companion;
        String typeValue = jsonObject.getString("type");
        Intrinsics.checkExpressionValueIsNotNull(typeValue, "getString(\"type\")");
        // Matches each constant's value ignoring case, e.g. "Interstitial_Video" gives
        // INTERSTITIAL_VIDEO; any other string throws IllegalStateException.
        CampaignType type = companion.find(typeValue);
        String targetUsers = jsonObject.getString("target_users");
        // impressions_limit is optional: when it is absent or not a number, optInt yields -1 (this
        // byte widened to int).
        byte impressionsLimit = -1;
        int limit = jsonObject.optInt("impressions_limit", impressionsLimit);
        // Both arrays are required; placements are resolved first, so when both hold an unknown id
        // the placement error is the one raised.
        List placements = objectsFromJsonArrayWithId(jsonObject, "ad_placements", idToPlacementMap);
        List segments = objectsFromJsonArrayWithId(jsonObject, "segments", idToSegmentMap);
        Intrinsics.checkExpressionValueIsNotNull(id, "id");
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        Intrinsics.checkExpressionValueIsNotNull(slug, "slug");
        Intrinsics.checkExpressionValueIsNotNull(targetUsers, "targetUsers");
        return new CampaignData(id, name, slug, type, targetUsers, limit, placements, segments);
    }

    /**
     * Maps each element's id to an object and keeps array order, e.g. [{"id":"a"},{"id":"a"}]
     * gives the same object twice and [] gives an empty list; the map must already hold every
     * referenced id.
     */
    @NotNull
    public static final <T> List<T> objectsFromJsonArrayWithId(@NotNull JSONObject jsonObject, @NotNull String objectKey,
                                                        @NotNull Map<String, ? extends T> idToObjectMap) throws Throwable {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(objectKey, "objectKey");
        Intrinsics.checkParameterIsNotNull(idToObjectMap, "idToObjectMap");
        List<T> objects = (List<T>)(new ArrayList<T>());
        JSONArray objectsJson = jsonObject.getJSONArray(objectKey);
        int i = 0;
        for(int length = objectsJson.length(); i < length; ++i) {
            // getJSONObject throws when an element is not an object, and getString throws when it
            // has no id.
            String objectId = objectsJson.getJSONObject(i).getString(ID_KEY);
            String checkMessage = "objectsJson.getJSONObject(i).getString(ID_KEY)";
            Intrinsics.checkExpressionValueIsNotNull(objectId, checkMessage);
            T object = idToObjectMap.get(objectId);
            String errorMsg;
            // An unknown id stops the whole parse, e.g. objectKey "segments" and id "s9" give
            // "required segments with id s9 no found".
            if (object == null) {
                errorMsg = "required " + objectKey + " with id " + objectId + " no found";
                throw(Throwable)(new IllegalStateException(errorMsg));
            }

            objects.add(object);
        }

        return objects;
    }

    /**
     * Reads a single promo_template object, not an array, and returns the template registered
     * under its id.
     */
    @NotNull
    public static final PromoTemplate promoTemplateFromJsonArrayWithId(@NotNull JSONObject jsonObject,
                                                                @NotNull Map<String, PromoTemplate> idToPromoTemplateMap) throws Throwable {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(idToPromoTemplateMap, "idToPromoTemplateMap");
        String objectName = "promo_template";
        // The same message is used whether the object is missing or its id is unknown; an object
        // without an id throws JSONException instead.
        String errorMsg = "required field " + objectName + " no found";
        JSONObject templateJsonObject = jsonObject.optJSONObject(objectName);
        if (templateJsonObject == null) {
            throw(Throwable)(new IllegalStateException(errorMsg));
        } else {
            String promoId = templateJsonObject.getString(ID_KEY);
            PromoTemplate promoTemplate = idToPromoTemplateMap.get(promoId);
            if (promoTemplate != null) {
              return promoTemplate;
            } else {
              throw(Throwable)(new IllegalStateException(errorMsg));
            }
        }
    }
}
