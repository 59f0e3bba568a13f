/*
 * Value type identifying a segment by id, name and slug.
 */
package com.dradario.custoppromos.campaign.segment

data class Segment(
        val id: String,
        val name: String,
        val slug: String
)
