package com.dradario.moreapps.model.entity

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem
import java.io.Serializable

/**
 * Remote config of the More Apps screen: the apps, the title and how installed apps are shown.
 * Without a config every app is shown in feed order.
 */
class MoreAppsFeature : KeyedItem, Serializable {

    @FieldName("apps")
    var appsInfos: Array<AppInfo>? = null

    @Exposed
    @FieldName("screen_title")
    var screenTitle: String? = null

    @Exposed
    @FieldName("hide_installed")
    var hideInstalled: Boolean = false

    @Exposed
    @FieldName("installed_to_end")
    var installedToEnd: Boolean = false

    @Exposed
    @FieldName("show_back_button")
    var showBackButton: Boolean = true

    @Exposed
    @FieldName("max_apps")
    var maxApps: Int = Int.MAX_VALUE

    override val key: String
        get() = KEY

    fun hideInstalledApps() = hideInstalled

    fun moveInstalledToEnd() = installedToEnd

    fun maxAppShown() = maxApps

    companion object {
        const val KEY = "moreapps"
    }
}
