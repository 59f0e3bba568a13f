/*
 * Contract that supplies the user identifier sent with config requests.
 */
package app.resolver

interface UserInfoResolver {
    fun getUserId(): String
}
