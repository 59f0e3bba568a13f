package ads2

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import gdpr.consent.ConsentTitled
import java.io.IOException

class AdvertisingIdProvider(private val context: Context) : ConsentTitled {

    /**
     * Recomputed on every read through a Play services call. Known failures become fixed marker
     * strings instead of exceptions, so the title is never null.
     */
    override val title: String get() = try {
        // A null id still yields a non-null marker.
        AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "id_is_null"
    } catch (e: GooglePlayServicesNotAvailableException) {
        /** Google Play services is not available entirely. */
        "google_play_services_not_available"
    } catch (e: GooglePlayServicesRepairableException) {
        /** Google Play Services is available, but has an error that can be fixed by the user. */
        "google_play_repair_needed"
    } catch (e: IOException) {
        "internal_error"
    } catch (e: IllegalStateException) {
        "internal_error"
    }

}
