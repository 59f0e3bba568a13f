/*
 * Base for store resolvers: it gives subclasses the provider's current Activity and a shared
 * product list, and leaves opening the connection and handling activity results to them.
 */
package billing5

import android.app.Activity
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

abstract class AndroidStoreResolver internal constructor(
    private val activityProvider: ActivityProvider

) : StoreResolver {

    /**
     * Copy-on-write, so an iteration sees a snapshot even while other threads add products.
     */
    private val purchases = CopyOnWriteArrayList<Product>()

    val activity: Activity?
        get() = activityProvider.getActivity()

    protected val products: MutableList<Product> get() {
        return purchases
    }

    abstract fun startConnection()

    abstract fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
