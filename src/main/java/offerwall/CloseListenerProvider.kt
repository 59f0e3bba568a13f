package offerwall

/**
 * Provides a close listener for offerwall fragment.
 */
interface CloseListenerProvider {

    /**
     * The host does not have to implement this: OfferwallFragment uses a safe cast, so close does
     * nothing without it.
     */
    fun getCloseListener(): CloseListener

}
