/*
 * Extension functions that configure Analytics. setupApp installs it for the application with a
 * navigation config of 0. setupAnalytics initializes it in the production consent environment,
 * with the analyst wrapped as the sink and an advertising ID provider.
 */
package app.chords2

import ads2.AdvertisingIdProvider
import analytics.sink.AnalyticsSinkAdapter
import analytics4.Analyst
import android.app.Application
import consent.navigation.Analytics
import consent.navigation.ConsentNavigation
import gdpr.consent.ConsentEnvironment

fun Analytics.setupApp(app: Application) {
    install(
        app,
        ConsentNavigation.Config(0)
    )
}

fun Analytics.setupAnalytics(app: Application, analyst: Analyst) {
    initialize(
        analytics = AnalyticsSinkAdapter(analyst),
        environment = ConsentEnvironment.PROD,
        advertisingIdProvider = AdvertisingIdProvider(app)
    )
}
