/*
 * Supplies the more-apps resolver with data from the device's primary locale. The locale is read
 * once, when the object is built, so later configuration changes are not seen.
 */
package app.chords2

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import com.dradario.moreapps.model.entity.MoreAppsFeature
import lanvitec.placement.LanviTecListener
import java.util.Locale
import moreapps.MoreAppsResolver

open class LocalizedMoreAppsFeature(
    activity: Activity,
    moreAppsFeature: MoreAppsFeature?,
    lanviTec: LanviTecListener
) : MoreAppsResolver(
    activity,
    moreAppsFeature,
    lanviTec
) {

    private val configuration: Configuration = activity.resources.configuration
    /**
     * API 24 and up take the first entry of the preferred locale list; older versions use the
     * single deprecated locale field.
     */
    private val locale: Locale = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        configuration.locale
    }

    override fun getStoreCountry(): String = locale.script
}
