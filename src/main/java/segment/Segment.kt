/*
 * Holds a segment's id, name and slug, with equality based on all three values.
 */
package segment

data class Segment(
        val id: String,
        val name: String,
        val slug: String
)
