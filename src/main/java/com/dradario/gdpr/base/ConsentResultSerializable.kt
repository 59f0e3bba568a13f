/*
 * A serializable record of a consent result: its dialog type, minimum age and country.
 */
package com.dradario.gdpr.base

import kotlinx.serialization.Serializable

@Serializable
class ConsentResultSerializable(
    val dialogType: String,
    val minAge: Int,
    private val country: String
)
