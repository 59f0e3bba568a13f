/*
 * Builds the app list for the more-apps screen from the host's feature: active entries become
 * models with live install state, then feature flags filter or reorder them and cap the count.
 */
package moreapps.logic

import com.dradario.moreapps.model.entity.AppInfo
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.moreapps.model.entity.MoreAppsFeature
import moreapps.ui.MoreAppsHost

internal object MoreAppsMapper {
    /**
     * Hiding takes precedence over moving, and a list where every app is installed is kept whole.
     * Example: [A installed, no product id; B not installed; C installed, id set] becomes [B, C],
     * and a cap of 1 then leaves [B].
     */
    fun List<AppModel>.applyFeature(feature: MoreAppsFeature): List<AppModel> {
        return this
            .run {
                when {
                    feature.hideInstalledApps() -> {
                        if (any { !it.isInstalled }) {
                            // Installed apps are kept only when they carry a product id.
                            filter {
                                if (it.isInstalled)
                                    it.productId.isNotEmpty()
                                else
                                    true
                            }
                        } else {
                            this
                        }
                    }
                    // sortedWith is stable, so each group keeps its original order.
                    feature.moveInstalledToEnd() -> sortedWith(InstalledLastComparator)
                    else -> this
                }
            }
            .take(feature.maxAppShown())
    }

    /**
     * Install state comes from the host by app id; default means the app name appears in the
     * repository's list.
     */
    fun toEntity(appInfo: AppInfo, resolver: MoreAppsHost): AppModel {
        return AppModel(
            appInfo.appName,
            appInfo.title,
            appInfo.appDescription,
            appInfo.iconImageUrl,
            appInfo.backPortImageUrl,
            appInfo.backLandImageUrl,
            appInfo.appId,
            appInfo.hideFreeRibbon,
            appInfo.free,
            resolver.isInstalled(appInfo.appId),
            appInfo.new,
            isDefault = appInfo.appName in MoreAppsRepository.appIds,
            productId = appInfo.productId,
            linkToApp = appInfo.linkToApp
        )
    }

    /**
     * A null feature yields an empty list; inactive entries are dropped before mapping and the
     * order is kept.
     */
    fun createApps(resolver: MoreAppsHost): List<AppModel> {
        val appInfos = mutableListOf<AppModel>()
        val feature = resolver.getFeature()
        feature?.appsInfos
            ?.filter { it.active }
            ?.forEach {
                appInfos.add(toEntity(it, resolver))
            }
        return if (feature != null) {
            appInfos.applyFeature(
                feature
            )
        } else {
            appInfos
        }
    }
}
