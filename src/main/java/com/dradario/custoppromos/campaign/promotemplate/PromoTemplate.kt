/*
 * Describes a promo template by id, name, slug and type, with the creatives it carries.
 */
package com.dradario.custoppromos.campaign.promotemplate

import com.dradario.custoppromos.campaign.promotemplate.creative.Creative

data class PromoTemplate(
        val id: String,
        val name: String,
        val slug: String,
        val type: PromoTemplateType,
        val creatives: List<Creative>)
