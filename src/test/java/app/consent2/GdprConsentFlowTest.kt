package app.consent2

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.service.KeyValueStore
import consent.navigation.Analytics
import consent.navigation.ConsentNavigation
import consent.navigation.forgetEarlierAnswers
import io.reactivex.Observable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GdprConsentFlowTest {

    /** The remote privacy settings never arrive; the app's own vendor list is enough for the dialog. */
    private val noRemoteFeature = object : KeyValueStore {
        override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> = Observable.never()
    }

    @Test
    fun gdprUserGetsTheConsentDialogOnTheCurrentActivityAndAcceptsIt() {
        Locale.setDefault(Locale.GERMANY)
        val app = RuntimeEnvironment.getApplication()
        Analytics.instance.install(app, ConsentNavigation.Config(0))
        Analytics.instance.forgetEarlierAnswers()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        GdprConsentFlow(app, noRemoteFeature).show()

        var dialog: DialogFragment? = null
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = activity.supportFragmentManager.findFragmentByTag("GdprConsentDialog") as DialogFragment?
            if (dialog?.dialog != null) break
            Thread.sleep(10)
        }
        assertNotNull(dialog?.dialog)
        assertFalse(dialog!!.isCancelable)
        val title = dialog.requireDialog().findViewById<TextView>(consent.R.id.al_gdpr_tv_consent_title)
        assertTrue(title.text.contains(app.getString(com.dradario.guitar.R.string.app_name)))

        dialog.requireDialog().findViewById<TextView>(consent.R.id.al_gdpr_btn_consent_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(Analytics.instance.hasConsentGranted())
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
    }
}
