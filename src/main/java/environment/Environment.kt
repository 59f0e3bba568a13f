package environment

/**
 * The server a client talks to; SubscribedStatusClient builds its URLs on baseUrl().
 */
interface Environment {
    fun baseUrl(): String
}
