/*
 * Plain JUnit tests of the more-apps repository, fed through a host stub whose feature and
 * installed-package set drive the list. The feature builder lists four apps, the last one
 * inactive, and each test changes only the flags it needs. The host's card count is taken from the
 * repository itself.
 */
package moreapps.logic

import com.dradario.moreapps.model.entity.AppInfo
import com.dradario.moreapps.model.entity.MoreAppsFeature
import moreapps.ui.MoreAppsGroup
import moreapps.ui.MoreAppsHost
import org.junit.Assert.assertEquals
import org.junit.Test

class MoreAppsRepositoryTest {

    /**
     * The repository is created from the host and the host answers its card count from the
     * repository, so both use the same feature and installed set.
     */
    private class Host(private val feature: MoreAppsFeature?, private val installed: Set<String>) : MoreAppsHost {
        val repository = MoreAppsRepository(this)
        override fun getFeature() = feature
        override fun getSku() = ""
        override fun close() {}
        override fun isInstalled(packageName: String) = packageName in installed
        override fun openStoreLink(url: String, packageName: String, cardIndex: Int) {}
        override fun openApp(packageName: String) {}
        override fun getAppGroup(): MoreAppsGroup = repository
        override fun getStoreCountry() = ""
        override fun getCardCount() = repository.countNotInstalled()
    }

    private fun feature(configure: MoreAppsFeature.() -> Unit) = MoreAppsFeature().apply {
        appsInfos = arrayOf(
            AppInfo(appName = "tuner", appId = "app.tuner"),
            AppInfo(appName = "piano", appId = "app.piano", productId = "bundle"),
            AppInfo(appName = "drums", appId = "app.drums"),
            AppInfo(appName = "metronome", appId = "app.metronome", active = false)
        )
        configure()
    }

    private fun names(host: Host) = host.repository.getApps().map { it.packageName }

    @Test
    fun hiddenInstalledAppsStayWhenTheyCarryAProduct() {
        val host = Host(feature { hideInstalled = true }, setOf("app.tuner", "app.piano"))
        // With hideInstalled the installed tuner is dropped but the installed piano stays because
        // it carries a product; the inactive metronome never shows. The card count of 1 is drums,
        // the one listed app that is not installed.
        assertEquals(listOf("app.piano", "app.drums"), names(host))
        assertEquals(1, host.getCardCount())
    }

    @Test
    fun installedAppsMoveToTheEndInFeedOrderAndTheListIsCut() {
        val host = Host(feature { installedToEnd = true; maxApps = 2 }, setOf("app.tuner"))
        // installedToEnd moves the installed tuner behind piano and drums, and maxApps = 2 then
        // cuts the list to those two.
        assertEquals(listOf("app.piano", "app.drums"), names(host))
    }

    @Test
    fun withoutAFeatureThereIsNothingToShowAndAFixedTitle() {
        val host = Host(null, emptySet())
        assertEquals(emptyList<String>(), names(host))
        // With no feature the list is empty and the title is the fixed "More Apps".
        assertEquals("More Apps", host.repository.getTitle())
    }
}
