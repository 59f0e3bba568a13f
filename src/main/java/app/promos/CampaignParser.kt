/*
 * Turns a config JSONObject into a PromoController. Segments and campaigns are decoded from named
 * JSON arrays with kotlinx.serialization, and the campaigns are mapped to promos using the
 * dependencies. A subscription then hands those dependencies to each newly created PromoActivity,
 * and all the parts go into PromoControllerImpl. The dependencies come from a Callable that builds
 * PromoDependenciesImpl only when it is invoked. Any failure while parsing or building is logged
 * with the whole JSON and rethrown as IllegalArgumentException.
 */
package app.promos

import app.campaign.mapping.CampaignMapper
import app.campaign.mapping.SegmentMapper
import app.di2.AppComponent
import app.lifecycle2.ActivityEvent
import app.modules.Module
import app.promo.PromoController
import app.promo.PromoControllerImpl
import campaign.CampaignProvider
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.promos.activities.PromoActivity
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers
import promo.campaign.CampaignToPromoMapper
import promo.dependencies.PromoDependencies
import promo.dependencies.PromoDependenciesImpl
import segment.Segment
import java.util.concurrent.Callable

internal class CampaignParser(
    private val jsonParser: Json,
    private val segmentMapper: SegmentMapper,
    private val campaignMapper: CampaignMapper,
    private val campaignToPromoMapper: CampaignToPromoMapper
) : Module<Map<String, String>, PromoController, PromoDependencies>() {

    /**
     * All five arrays are decoded before mapping starts. Each key must be present and hold an
     * array, or getJSONArray throws JSONException, and entries that don't match their entity make
     * decodeFromString throw. The "segments" array is decoded here a second time, separately from
     * parseSegments.
     */
    private fun parseCampaigns(json: JSONObject): List<CampaignProvider> {
        val campaignsJsonString = json.getJSONArray("campaigns").toString()
        val campaigns = jsonParser.decodeFromString<List<CampaignEntity>>(campaignsJsonString)

        val placementsJsonString = json.getJSONArray("ad-placements").toString()
        val placements = jsonParser.decodeFromString<List<PlacementEntity>>(placementsJsonString)

        val promoTemplatesJsonString = json.getJSONArray("promo-templates").toString()
        val promoTemplates =
            jsonParser.decodeFromString<List<PromoTemplateEntity>>(promoTemplatesJsonString)

        val segmentsJsonString = json.getJSONArray("segments").toString()
        val segments = jsonParser.decodeFromString<List<SegmentEntity>>(segmentsJsonString)

        val limitsJsonString = json.getJSONArray("limits").toString()
        val limits = jsonParser.decodeFromString<List<LimitEntity>>(limitsJsonString)

        return campaignMapper.mapCampaigns(campaigns, placements, promoTemplates, segments, limits)
    }

    private fun parseSegments(json: JSONObject): List<Segment> {
        val segmentsJsonString = json.getJSONArray("segments").toString()
        val segmentEntities = jsonParser.decodeFromString<List<SegmentEntity>>(segmentsJsonString)
        return segmentEntities.map(segmentMapper::toSegment)
    }

    // Hands the promo dependencies to every newly created PromoActivity on the main thread.
    private fun subscribeToPromos(dependencies: PromoDependencies) {
        // A CREATED event passes only if get() returns a PromoActivity at that moment. A null
        // result fails the is-check, so the event is filtered out.
        dependencies.component.activityStateProvider
                .filter { visibility ->
                    val activity = visibility.activity.get()
                    visibility.type == ActivityEvent.Type2.CREATED && activity is PromoActivity
                }
                .map { it.activity.get() as PromoActivity }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { activity ->
                    activity?.publishPromosDependencies(dependencies)
                }
    }

    /**
     * The AppComponent is fetched only when the returned Callable is called, and each call builds
     * a new PromoDependenciesImpl.
     */
    override fun createDependenciesProvider(provider: Callable<AppComponent>): Callable<PromoDependencies> {
        return Callable { PromoDependenciesImpl(provider.call()) }
    }

    /**
     * Segments are parsed first, and the activity subscription starts only after both parses and
     * the promo mapping succeed. A config that fails to parse therefore never starts a
     * subscription.
     */
    override fun buildOutput(json: JSONObject, dependencies: PromoDependencies): PromoController {
        val logger = dependencies.component.logger
        try {
            val segments = parseSegments(json)
            val campaigns = parseCampaigns(json)
            val promos = campaignToPromoMapper.mapCampaigns(campaigns, dependencies)
            subscribeToPromos(dependencies)
            return PromoControllerImpl(
                promos,
                dependencies.component.analyticsSender,
                logger,
                dependencies.component.preferences,
                dependencies.component.appInfo,
                dependencies.component.activityStateProvider,
                dependencies.promoConfigStore,
                segments
            )
        } catch (parseThrowable: Throwable) {
            // Because Throwable is caught, errors from the mappers are wrapped as well, and the
            // original error is kept as the cause. The log line contains the full JSON text.
            logger.e("CampaignModule", "Can't parse campaigns. Json: $json")
            throw IllegalArgumentException("Can't parse campaigns", parseThrowable)
        }
    }
}
