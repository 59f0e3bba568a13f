package gdpr.consent

import gdpr.consent.DialogType.CCPA
import gdpr.consent.DialogType.GDPR
import gdpr.consent.DialogType.NONE
import java.util.Locale

object RegionDialogMap {

    /**
     * Keys are ISO country codes matched against the default locale. The number is the minAge
     * passed to the dialog.
     */
    private val countryDialogs = mapOf(
        "AT" to DialogInfo(GDPR, 14), //Austria
        "BE" to DialogInfo(GDPR, 13), //Belgium
        "BG" to DialogInfo(GDPR, 14), //Bulgaria
        "HR" to DialogInfo(GDPR, 16), //Croatia
        "CY" to DialogInfo(GDPR, 14), //Cyprus
        "CZ" to DialogInfo(GDPR, 15), //Czech Republic
        "DK" to DialogInfo(GDPR, 13), //Denmark
        "EE" to DialogInfo(GDPR, 13), //Estonia
        "FI" to DialogInfo(GDPR, 13), //Finland
        "FR" to DialogInfo(GDPR, 15), //France
        "DE" to DialogInfo(GDPR, 16), //Germany
        "GR" to DialogInfo(GDPR, 15), //Greece
        "HU" to DialogInfo(GDPR, 16), //Hungary
        "IS" to DialogInfo(GDPR, 13), //Iceland
        "IE" to DialogInfo(GDPR, 16), //Ireland
        "IT" to DialogInfo(GDPR, 14), //Italy
        "LV" to DialogInfo(GDPR, 13), //Latvia
        "LI" to DialogInfo(GDPR, 16), //Liechtenstein
        "LT" to DialogInfo(GDPR, 16), //Lithuania
        "LU" to DialogInfo(GDPR, 16), //Luxembourg
        "MT" to DialogInfo(GDPR, 16), //Malta
        "NO" to DialogInfo(GDPR, 13), //Norway
        "PL" to DialogInfo(GDPR, 13), //Poland
        "PT" to DialogInfo(GDPR, 13), //Portugal
        "RO" to DialogInfo(GDPR, 16), //Romania
        "SK" to DialogInfo(GDPR, 16), //Slovakia
        "SI" to DialogInfo(GDPR, 15), //Slovenia
        "ES" to DialogInfo(GDPR, 13), //Spain
        "SE" to DialogInfo(GDPR, 13), //Sweden
        "CH" to DialogInfo(GDPR, 16), //Switzerland
        "NL" to DialogInfo(GDPR, 16), //Netherlands
        "GB" to DialogInfo(GDPR, 13), //United Kingdom
        "US" to DialogInfo(CCPA, 0) //United States
    )

    /**
     * Any country not listed gets NONE with minAge 0, so no consent action is required.
     */
    fun getDialogForLocale(): DialogInfo  = with(Locale.getDefault().country) {
        countryDialogs[this] ?: DialogInfo(NONE, 0)
    }

}
