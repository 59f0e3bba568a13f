/*
 * Immutable value tying a template's identifiers and type to its creative providers.
 */
package app.promo2

import creative.CreativeProvider

data class PromoTemplate(
    val id: String,
    val name: String,
    val slug: String,
    val type: TemplateType,
    val creatives: List<CreativeProvider>
)
