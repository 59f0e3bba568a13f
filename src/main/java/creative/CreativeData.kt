/*
 * Immutable record of a creative's id, name, slug, type and language, compared by value.
 */
package creative

data class CreativeData(val id: String, val name: String, val slug: String, val type: CreativeType, val language: String)
