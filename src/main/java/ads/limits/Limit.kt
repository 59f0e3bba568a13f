/*
 * Immutable description of one limit, made of an id, name, slug, LimitType, numeric value and
 * whether it resets on app update. Equality covers all six fields.
 */
package ads.limits

class Limit(
    private val id: String,
    private val name: String,
    private val slug: String,
    private val type: LimitType,
    private val value: Int,
    private val resetOnAppUpdate: Boolean
) {


    fun getId() = this.id

    fun getName() = this.name

    fun isResetOnAppUpdate() = this.resetOnAppUpdate

    fun getType() = this.type

    fun getValue() = this.value

    /**
     * Two limits are equal only when all six fields match, including slug, which has no getter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Limit) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (slug != other.slug) return false
        if (type != other.type) return false
        if (value != other.value) return false
        if (resetOnAppUpdate != other.resetOnAppUpdate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + type.hashCode()
        // The Int value is added directly and the flag counts as 1 or 0, which keeps the hash
        // consistent with equals over the same six fields.
        result = 31 * result + value
        result = 31 * result + if (resetOnAppUpdate) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Limit(id=$id, name=$name, slug=$slug, type=$type, value=$value, resetOnAppUpdate=$resetOnAppUpdate)"
    }

}
