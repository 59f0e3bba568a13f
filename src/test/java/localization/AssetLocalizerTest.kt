/*
 * A Robolectric test run with the German resource qualifier and a German default locale. It builds
 * the translator from AppModule on a plain activity and checks that a screen without German texts
 * keeps its default asset path and default app name. The default locale is process-wide, so it is
 * restored after each test.
 */
package localization

import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ads.module.AppModule
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "de")
class AssetLocalizerTest {

    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun aScreenWithoutGermanTextsFallsBackToTheDefaultPathAndStrings() {
        Locale.setDefault(Locale.GERMAN)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val localizer = AppModule().createTranslator(activity)

        // An asset path with no German variant comes back unchanged.
        assertEquals("sfx/onboarding/button_1.mp3", localizer.getLocalizedPath("sfx/onboarding/button_1.mp3"))
        assertEquals("Guitar", localizer.getLocalizedString("app_name"))
    }
}
