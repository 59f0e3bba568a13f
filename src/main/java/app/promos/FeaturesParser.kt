/*
 * Builds a ServiceLocator from the "features" object of a config, using a ParserRegistry as its
 * dependencies. If that key is missing or isn't an object, it logs an error and returns
 * ServiceLocator.getDefault() instead.
 */
package app.promos

import app.di2.AppComponent
import app.features.JsonFeatureProvider
import app.json.JsonValueReader
import app.modules.Module
import app.promo.PromoController
import app.services.ServiceLocator
import org.json.JSONException
import org.json.JSONObject
import parsing.ParserProvider
import parsing.ParserRegistry
import java.util.concurrent.Callable

class FeaturesParser : Module<PromoController, ServiceLocator, ParserProvider>() {

    companion object {
        private val TAG = FeaturesParser::class.java.simpleName
    }

    /**
     * This map starts empty and is passed by reference into every ParserRegistry this module
     * creates.
     */
    private val factories = mutableMapOf<Class<*>, JsonValueReader<*>>()

    override fun createDependenciesProvider(provider: Callable<AppComponent>): Callable<ParserProvider> = Callable {
        ParserRegistry(provider.call(), factories)
    }

    override fun buildOutput(json: JSONObject, dependencies: ParserProvider): ServiceLocator {
        val logger = dependencies.component.logger
        return try {
            val featureJson = json.getJSONObject("features")
            JsonFeatureProvider(featureJson, dependencies.parsers, logger).also {
                logger.d(TAG, "result : $it")
            }
        } catch (e: JSONException) {
            logger.e(TAG, "Can't find features in json")
            ServiceLocator.getDefault()
        }
    }
}
