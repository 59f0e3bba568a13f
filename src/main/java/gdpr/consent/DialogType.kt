/*
 * Defines consent dialog kinds with a remote name, an id and an action flag; an unmatched id
 * resolves to NONE, an unmatched name to GDPR.
 */
package gdpr.consent

enum class DialogType(val remoteName: String, val id: Int, val actionRequired: Boolean) {
    UNDEFINED("undefined", -1, false),
    NONE("none",0,false),
    GDPR("gdpr", 1, true),
    CCPA("ccpa", 2, true)
    ;

    companion object {
        fun fromId(id: Int): DialogType = values().firstOrNull { it.id == id } ?: NONE
        fun fromRemoteName(remoteName: String): DialogType = values().firstOrNull { it.remoteName == remoteName } ?: GDPR
    }

}
