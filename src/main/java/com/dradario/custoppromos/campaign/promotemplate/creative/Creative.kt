/*
 * Value type naming one creative by id, name and language.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative

data class Creative(
        val id: String,
        val name: String,
        val language: String)
