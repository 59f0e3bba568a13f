/*
 * Models the body of a config request with kotlinx.serialization, mapping each Kotlin property to
 * its wire key, for example userId to "userID" and deviceType to "device".
 */
package com.dradario.custompromos.config.entities.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * All fields are non-null, and the properties field is a raw JsonElement, so any JSON shape passes
 * through.
 */
@Serializable
internal class ConfigRequestEntity(
    @SerialName("platform")
    val platform: String,
    @SerialName("userID")
    val userId: String,
    @SerialName("osVersion")
    val osVersion: String,
    @SerialName("appVersion")
    val appVersion: String,
    @SerialName("initialVersion")
    val initialAppVersion: String,
    @SerialName("language")
    val language: String,
    @SerialName("region")
    val region: String,
    @SerialName("device")
    val deviceType: String,
    @SerialName("deviceModel")
    val deviceModel: String,
    @SerialName("properties")
    val userPropertiesJson: JsonElement
)
