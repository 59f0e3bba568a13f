/*
 * Returns the stored user id, or generates a random UUID string, saves it to the holder and
 * returns it, so later calls reuse that id.
 */
package app.resolver

import app.prefs.api.ValueHolder
import java.util.UUID

internal class UserInfoResolverImpl(
        private val userUuidHolder: ValueHolder<String?>
) : UserInfoResolver {

    override fun getUserId() = getOrCreateUserId()

    private fun getOrCreateUserId() = userUuidHolder.value
            ?: generateUuid().apply {
                userUuidHolder.value = this
            }

    private fun generateUuid(): String = UUID.randomUUID().toString()
}
