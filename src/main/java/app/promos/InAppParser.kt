/*
 * Decodes the "inapps" JSON array into InAppEntity objects, maps each one to an InAppProduct and
 * wraps the list in InAppsData. No errors are handled at this level.
 */
package app.promos

import app.campaign.mapping.InAppMapper
import app.di2.AppComponent
import app.modules.Module
import app.parent.ParentHolder
import app.services.ServiceLocator
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.util.concurrent.Callable

internal class InAppParser(
    private val jsonParser: Json,
    private val inAppMapper: InAppMapper
) : Module<ServiceLocator, InAppsData, ParentHolder>() {

    override fun createDependenciesProvider(provider: Callable<AppComponent>): Callable<ParentHolder> {
        return Callable { ParentHolder(provider.call()) }
    }

    override fun buildOutput(json: JSONObject, dependencies: ParentHolder): InAppsData {
        // A missing or non-array "inapps" key throws JSONException, and bad entries make
        // decodeFromString throw; both errors reach the caller. An empty array gives an empty
        // InAppsData.
        val inAppsJsonString = json.getJSONArray("inapps").toString()
        val inAppEntities = jsonParser.decodeFromString<List<InAppEntity>>(inAppsJsonString)
        val inApp = inAppEntities.map(inAppMapper::toInAppProduct)
        return InAppsData(inApp)
    }
}
