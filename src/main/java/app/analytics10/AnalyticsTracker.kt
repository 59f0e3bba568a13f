/*
 * Combines five analytics back ends into one Analyst. The internal constructor builds each back
 * end from the Application, a consent flag and parameter objects. The private constructor joins
 * them with AnalystBuilder, and every Analyst call is delegated to that combined instance.
 */
package app.analytics10

import android.app.Application
import analytics2.InhouseAnalyst
import analytics2.AnalystParams
import app.analytics5.FirebaseAnalyticsTracker
import app.analytics8.AppsFlyerAnalystParams
import app.analytics8.AppsFlyerAnalytics
import analytics4.Analyst
import analytics4.AnalystBuilder
import analytics4.LoggingAnalyst
import analytics.facebook.FacebookAnalytics

/**
 * The default for analyst is built from the five earlier parameters, and no shown call passes it.
 * Only firebaseAnalyst is exposed publicly.
 */
class AnalyticsTracker private constructor(
        val firebaseAnalyst: FirebaseAnalyticsTracker,
        private val appsFlyerAnalyst: AppsFlyerAnalytics,
        private val inhouseAnalyst: InhouseAnalyst,
        private val facebookAnalyst: FacebookAnalytics,
        private val consoleAnalyst: LoggingAnalyst,
        private val analyst: Analyst = AnalystBuilder()
                .add(firebaseAnalyst)
                .add(appsFlyerAnalyst)
                .add(inhouseAnalyst)
                .add(facebookAnalyst)
                .add(consoleAnalyst)
                .build()): Analyst by analyst {

    /**
     * consentGranted reaches only the Firebase, AppsFlyer and Facebook trackers; InhouseAnalyst
     * gets its params, and LoggingAnalyst takes no arguments.
     */
    internal constructor(
            app: Application,
            consentGranted: Boolean,
            appsFlyerAnalystParams: AppsFlyerAnalystParams,
            inhouseAnalystParams: AnalystParams) : this(
            FirebaseAnalyticsTracker(app, consentGranted),
            AppsFlyerAnalytics(app, appsFlyerAnalystParams, consentGranted),
            InhouseAnalyst(app, inhouseAnalystParams),
            FacebookAnalytics(app, consentGranted),
            LoggingAnalyst()
    )
}
