package com.dradario.moreapps.model.entity

import app.annotations.a_2
import app.annotations.c_2

import java.io.Serializable

/**
 * Entity object for serialization
 */
data class AppInfo(
    @a_2("appName")
    var appName: String = "",
    @c_2
    @a_2("hideFreeRibbon")
    var hideFreeRibbon: Boolean = false,
    @c_2
    @a_2("free")
    var free: Boolean = true,
    @c_2
    @a_2("new")
    var new: Boolean = false,
    @c_2
    @a_2("active")
    var active: Boolean = true,
    @a_2("appDescription")
    var appDescription: String = "",
    @c_2
    @a_2("back_landscape_image_url")
    var backLandImageUrl: String = "",
    @c_2
    @a_2("back_portrait_image_url")
    var backPortImageUrl: String = "",
    @c_2
    @a_2("icon_image_url")
    var iconImageUrl: String = "",
    @a_2("appId")
    var appId: String = "",
    @a_2("title")
    var title: String = "",
    @a_2("link_to_app")
    var linkToApp: String = "",
    @c_2
    @a_2("product_id")
    var productId: String = ""
) : Serializable
