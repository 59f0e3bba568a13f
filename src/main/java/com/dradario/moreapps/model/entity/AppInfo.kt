package com.dradario.moreapps.model.entity

import app.annotations.Exposed
import app.annotations.FieldName

import java.io.Serializable

/**
 * Entity object for serialization
 */
data class AppInfo(
    @FieldName("appName")
    var appName: String = "",
    @Exposed
    @FieldName("hideFreeRibbon")
    var hideFreeRibbon: Boolean = false,
    @Exposed
    @FieldName("free")
    var free: Boolean = true,
    @Exposed
    @FieldName("new")
    var new: Boolean = false,
    @Exposed
    @FieldName("active")
    var active: Boolean = true,
    @FieldName("appDescription")
    var appDescription: String = "",
    @Exposed
    @FieldName("back_landscape_image_url")
    var backLandImageUrl: String = "",
    @Exposed
    @FieldName("back_portrait_image_url")
    var backPortImageUrl: String = "",
    @Exposed
    @FieldName("icon_image_url")
    var iconImageUrl: String = "",
    @FieldName("appId")
    var appId: String = "",
    @FieldName("title")
    var title: String = "",
    @FieldName("link_to_app")
    var linkToApp: String = "",
    @Exposed
    @FieldName("product_id")
    var productId: String = ""
) : Serializable
