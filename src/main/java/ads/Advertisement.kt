/*
 * Base for an ad unit: subclasses supply id setup, loading and showing, while the base holds the
 * activity, the enabled flag and the listener. initialize must run before id is read, and load
 * asks the subclass to load only while the ad is enabled. Subclasses report outcomes through the
 * protected notify methods, and each of these does nothing when no listener is set.
 */
package ads

import android.app.Activity
import ads.config.AdUnitConfig
import java.lang.ref.WeakReference

abstract class Advertisement(
    activity: Activity,
    val type: AdType
) {
    /**
     * Held weakly, so the ad does not keep a finished activity alive, and the activity getter
     * returns null once it has been collected.
     */
    private var activityRef: WeakReference<Activity>

    /**
     * Checked by load; when false, load reports AdvtNotActiveError instead of loading.
     */
    var isEnabled: Boolean = true
        private set
    var isShown: Boolean = false
    /**
     * Assigned in initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
        private set

    private var maxImpressions: Int = Int.MAX_VALUE
    private var listener: AdListener? = null
    val activity: Activity? get() = activityRef.get()
    abstract val sourceName: String?
    open var currentState: LoadingSource = LoadingSource.UndefinedSource
    var pendingState: LoadingSource = LoadingSource.UndefinedSource

    init {
        activityRef = WeakReference(activity)
    }

    fun setActivity(activity: Activity) {
        this.activityRef = WeakReference(activity)
    }

    fun setListener(listener: AdListener) {
        this.listener = listener
    }

    /**
     * If the referenced activity has been collected, nothing is shown and no listener call is
     * made.
     */
    fun showCurrentActivity() {
        activityRef.get()?.let { showWithActivity(it) }
    }

    abstract fun showWithActivity(activity: Activity)
    protected abstract fun initializeWithId(adId: String)
    protected abstract fun performLoad(params: AdParams?)
    open fun onReset() {}

    /**
     * Stores the config id before calling initializeWithId, so the subclass and any later reader
     * of id see the same value.
     */
    fun initialize(advtConfig: AdUnitConfig) {
        this.id = advtConfig.id
        initializeWithId(this.id)
    }

    /**
     * Requests to load new advertisement.
     * If advertisement is disabled calls AdListener.onAdFailedToLoad.
     */
    @JvmOverloads
    fun load(params: AdParams? = null) {
        // The listener gets onAdRequest before performLoad starts, so even a load that completes
        // at once reaches the listener after the request event.
        if (isEnabled) {
            notifyAdRequest()
            performLoad(params)
        } else {
            notifyLoadFailed(AdError.AdvtNotActiveError)
        }
    }

    /**
     * Chainable key/value bag handed to performLoad, as in AdParams().put("a", 1).put("b", 2);
     * putting an existing key again replaces its value, as HashMap does.
     */
    class AdParams(
        private val params: HashMap<Any, Any> = HashMap(4)
    ) {
        fun put(key: Any, value: Any): AdParams {
            params.put(key, value)
            return this
        }
    }

    private fun notifyAdRequest() {
        listener?.onAdRequest(this)
    }

    protected fun notifyClicked() {
        listener?.onAdClicked(this)
    }

    protected fun notifyClosed() {
        listener?.onAdClosed(this)
    }

    protected open fun notifyLoadFailed(error: AdError) {
        listener?.onAdFailedToLoad(this, error)
    }

    protected fun notifyShowFailed(error: AdError) {
        listener?.onAdFailedToShow(this, error)
    }

    protected open fun notifyLoaded() {
        listener?.onAdLoaded(this)
    }

    protected fun notifyOpened() {
        listener?.onAdOpened(this)
    }

    fun onCleared() {
    }

    /**
     * name gives "undefined" for UndefinedSource and the wrapped value for Defined, so
     * Defined("menu").name is "menu".
     */
    sealed class LoadingSource {
        object UndefinedSource : LoadingSource()
        data class Defined(val value: String) : LoadingSource()

        val name: String get() = when (this) {
            is UndefinedSource -> "undefined"
            is Defined -> this.value
        }
    }
}
