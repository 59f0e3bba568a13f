/*
 * Builds consent dialog parameters and hands them to the shared Analytics instance. show() reads
 * the stored PrivacySettingsFeature from the KeyValueStore and converts it to PrivacyParams. It
 * merges in the fixed VendorPolicies value and wraps each PrivacyParams with the app name, strict
 * mode and the privacy and terms links. Each emission that reaches the observer calls showDialog,
 * so the vendor value and every stored value each produce one call.
 */
package app.consent2

import ads3.SimpleObserver
import android.content.Context
import app.privacy.toPrivacyParams
import app.service.KeyValueStore
import com.dradario.gdpr.st.PrivacySettingsFeature
import consent.navigation.Analytics
import consent.navigation.DialogParams
import gdpr.consent.DialogMode
import gdpr.consent.PrivacyLinks
import gdpr.consent.PrivacyParams
import he.ConsentFlow
import io.reactivex.ObservableSource
import io.reactivex.Observer

class GdprConsentFlow(
    private val context: Context,
    private val featureProvider: KeyValueStore
) : ConsentFlow {

    override fun show() {
        featureProvider
            .get(PrivacySettingsFeature().key, PrivacySettingsFeature::class.java)
            .map(PrivacySettingsFeature::toPrivacyParams)
            .mergeWith(ObservableSource { observer -> notifyVendors(observer) })
            .map(::buildDialogParams)
            .subscribe(ConsentParamsObserver())
    }

    private fun notifyVendors(observer: Observer<in PrivacyParams>) {
        // Emits the vendor PrivacyParams at once when the merge subscribes to this source.
        observer.onNext(VendorPolicies.vendorPolicies)
    }

    private fun buildDialogParams(privacyParams: PrivacyParams) = DialogParams(
        context.getString(com.dradario.guitar.R.string.app_name),
        DialogMode.STRICT,
        PrivacyLinks(
            context.getString(com.dradario.guitar.R.string.privacy_url),
            context.getString(com.dradario.guitar.R.string.terms_of_service_url)
        ),
        privacyParams
    )

    private class ConsentParamsObserver : SimpleObserver<DialogParams>() {
        public override fun onNext(params: DialogParams) {
            Analytics.instance.showDialog(params)
        }

        // Errors from the store or the mapping are only printed, and no dialog is shown for them.
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }
}
