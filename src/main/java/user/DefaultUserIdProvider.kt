package user

import app.id.IdManager
import app.resolver.UserInfoResolver

/**
 * UserInfoResolver implementation with IdManager delegation.
 */
internal class DefaultUserIdProvider : UserInfoResolver {
    /**
     * This reads IdManager on every call, so nothing is cached here.
     */
    override fun getUserId(): String = IdManager.getId()
}
