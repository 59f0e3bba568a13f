/*
 * Caches the mapped app list for the screen and answers lookups on it; reload clears the cache so
 * the next read rebuilds it from the host.
 */
package moreapps.logic

import com.dradario.moreapps.model.entity.AppModel
import moreapps.ui.MoreAppsGroup
import moreapps.ui.MoreAppsHost

class MoreAppsRepository(private val resolver: MoreAppsHost) :
    MoreAppsGroup {
    companion object {
        val appIds = arrayOf(
            "drums",
            "guitar",
            "guitar_play",
            "metronome",
            "piano",
            "toy_guitar",
            "tuner",
            "ukulele",
            "xylophone",
            "beat_maker",
            "beat_maker_star",
            "piano_crush",
            "karaoke",
            "music_zen"
        )
    }

    private var cachedApps = mutableListOf<AppModel>()

    override fun getApps(): List<AppModel> {
        // An empty result is not remembered, so each call retries the build.
        if (cachedApps.isEmpty()) {
            cachedApps.addAll(MoreAppsMapper.createApps(resolver))
        }
        return cachedApps
    }

    override fun getApp(index: Int) = getApps().getOrNull(index)

    override fun reload() = cachedApps.clear()

    /**
     * Asks the host again for each app rather than reading the cached installed flag.
     */
    fun countNotInstalled() = getApps().filterNot(this::isInstalled).size

    fun isInstalled(app: AppModel) = resolver.isInstalled(app.packageName)

    override fun getTitle() = resolver.getFeature()?.screenTitle ?: "More Apps"
}
