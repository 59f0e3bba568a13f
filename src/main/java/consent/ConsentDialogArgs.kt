/*
 * Carries the consent dialog's settings across a Bundle. toBundle and fromBundle must use the same
 * keys, and fromBundle expects a bundle that toBundle produced.
 */
package consent

import android.os.Bundle
import androidx.annotation.StyleRes
import com.dradario.gdpr.android.controller.CustomDialogParams
import gdpr.consent.PrivacyLinks
import gdpr.consent.DialogMode
import gdpr.consent.DialogType

class ConsentDialogArgs(
    val customDialogParams: CustomDialogParams?,
    val dialogType: DialogType,
    val appName: String,
    val age: Int?,
    @StyleRes val themeResId: Int,
    val appLegalInfo: PrivacyLinks,
    val accessMode: DialogMode
) {

    fun toBundle(): Bundle = Bundle().also {
        it.putParcelable(CUSTOM_DIALOG_PARAMS, customDialogParams)
        it.putString(APP_NAME, appName)
        // Stored as Serializable so that a null age survives the round trip.
        it.putSerializable(AGE, age)
        // The enum is stored by its ordinal, so reordering DialogMode constants changes what saved
        // bundles decode to.
        it.putInt(ACCESS_MODE, accessMode.ordinal)
        it.putInt(THEME_RES_ID, themeResId)
        it.putSerializable(APP_LEGAL_INFO, appLegalInfo)
        it.putSerializable(DIALOG_TYPE, dialogType)
    }

    companion object {
        /**
         * A missing app name becomes an empty string, and a missing theme falls back to the
         * default consent theme.
         */
        fun fromBundle(bundle: Bundle): ConsentDialogArgs {
            val customDialogParams = bundle.getParcelable<CustomDialogParams>(CUSTOM_DIALOG_PARAMS)
            val appName = bundle.getString(APP_NAME).orEmpty()
            val age = bundle.getSerializable(AGE) as Int?
            val themeResId = bundle.getInt(THEME_RES_ID, R.style.Theme_Al_gdpr_ConsentAppTheme)
            // A missing key reads as 0 and selects the first DialogMode.
            val accessMode = DialogMode.values()[bundle.getInt(ACCESS_MODE)]
            // The non-null casts throw if the legal info or dialog type is absent.
            val appLegalInfo = bundle.getSerializable(APP_LEGAL_INFO) as PrivacyLinks
            val dialogType = bundle.getSerializable(DIALOG_TYPE) as DialogType

            return ConsentDialogArgs(
                customDialogParams,
                dialogType,
                appName,
                age,
                themeResId,
                appLegalInfo,
                accessMode
            )
        }

        private const val CUSTOM_DIALOG_PARAMS = "custom_dialog_params"
        private const val APP_NAME = "app_name"
        private const val AGE = "age"
        private const val THEME_RES_ID = "theme_res_id"
        private const val APP_LEGAL_INFO = "app_legal_info"
        private const val DIALOG_TYPE = "dialog_type"
        private const val ACCESS_MODE = "access_mode"
    }
}
