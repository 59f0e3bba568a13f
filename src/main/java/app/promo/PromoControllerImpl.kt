/*
 * Decides which promos to cache and show after each accepted analytics event, and runs that work
 * against the resumed activity. onEvent increments the event's counter on a single-thread
 * scheduler, builds precache tasks and at most one show task, and merges them into one consumer.
 * runActivityTasks waits for a resumed activity and runs that consumer on the main thread.
 * PromoActionListener receives each promo's actions, bumps the matching limit rules and tracks
 * which promo is on screen, so a second promo is not shown over it. Limit rules are reset when the
 * app version changes and advanced by hide.
 */
package app.promo

import android.app.Activity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.analytics6.EventSender
import billing.BillingController
import app.campaign.dialog.InterstitialPromo
import app.campaign.dialog.PromoController as Promo
import app.lifecycle2.ActivityEvent as ActivityState
import logging.Logger2 as Logger
import app.placement2.PlacementEventRule
import app.prefs.api.PreferenceHolders
import app.prefs.api.ValueHolder
import promo6.PromoAction
import promo6.PromoDispatcher
import promo.config.PromoConfig
import promo2.DataPromo
import app.promo4.AnalyticsEvent
import app.promo4.TrackableEvent as DefaultEvents
import app.promo.filter.DefaultPromoEventFilter
import app.promo.filter.PromoEventFilter
import promo.interstitial.InterstitialInterceptor
import promo.limit.TimeLimitHandler
import app.promo6.isPromoClose
import app.promo6.isPromoShow
import app.resolver.AppInfoResolver
import campaign.TargetUsers
import analytics3.PromoEventTracker
import ui2.safeAccept
import com.dradario.custompromos.promos.promo.PromoType
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import segment.Segment
import io.reactivex.subjects.BehaviorSubject
import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

internal class PromoControllerImpl(
    private val promos: List<Promo<*>>,
    analyticsSender: EventSender,
    private val logger: Logger,
    private val valueHolderFactory: PreferenceHolders,
    private val appInfoResolver: AppInfoResolver,
    activityStateProvider: Observable<ActivityState>,
    private val billingController: BillingController,
    private val userSegments: List<Segment>
) : PromoController {

    private val promoListener = PromoActionListener()
    private var externalListener: PromoDispatcher? = null
    /**
     * Filled by show, one interceptor per promo type; a later call for the same type replaces the
     * earlier one.
     */
    private val interceptors = EnumMap<PromoType, InterstitialInterceptor>(PromoType::class.java)
    /**
     * A single thread, so counter increments and task building for separate events never
     * interleave.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    private val analyticsSender = PromoEventTracker(analyticsSender)

    /**
     * Holds only RESUMED and PAUSED states; as a BehaviorSubject it replays the latest one, so a
     * task can start at once when the activity is already resumed.
     */
    private val activityStateSubject: BehaviorSubject<ActivityState> = BehaviorSubject.create()
    /**
     * Non-null while a promo is on screen: set when a promo reports a show action, cleared on
     * close, on a destroyed activity or when showing fails.
     */
    private val currentPromoName = AtomicReference<String?>(null)
    private var promoHandler: PromoEventFilter = DefaultPromoEventFilter()

    /**
     * Listeners are attached before any state subscription, so actions from every promo reach the
     * limit and current-promo tracking.
     */
    init {
        registerPromoListeners()
        resetLimitsOnAppUpdate()
        forwardActivityStates(activityStateProvider)
        observeActivityDestroyed(activityStateProvider)
    }

    /**
     * Listens to the raw provider, not the subject, because the subject never receives DESTROYED
     * states.
     */
    private fun observeActivityDestroyed(activityStateProvider: Observable<ActivityState>) {
        activityStateProvider
            .filter(ActivityDestroyedFilter)
            .subscribe(Consumer { clearCurrentPromo() })
    }

    private fun forwardActivityStates(activityStateProvider: Observable<ActivityState>) {
        activityStateProvider.filter(ActivityActiveFilter).subscribe(activityStateSubject)
    }

    private fun logError(message: String, error: Throwable?) {
        logger.error("PromoControllerImpl", "$message Error: $error")
    }

    private fun logInfo(message: String) {
        logger.info("PromoControllerImpl", message)
    }

    private fun logDebug(message: String) {
        logger.debug("PromoControllerImpl", message)
    }

    /**
     * Waits for the first RESUMED state (the replayed one if the activity is resumed now), takes
     * only the first merged consumer from activityTasks and runs it on the main thread. If the
     * event was rejected, activityTasks is empty and nothing runs.
     */
    private fun runActivityTasks(activityTasks: Observable<Consumer<Activity>>) {
        logInfo("onAppActivityResumed")
        activityStateSubject
            .filter(ActivityResumedFilter)
            .firstElement()
            .observeOn(Schedulers.io())
            .flatMap { activityState: ActivityState ->
                activityTasks
                    .map(
                        Function<Consumer<Activity>, Runnable> { activityConsumer: Consumer<Activity> ->
                            java.lang.Runnable {
                                // The activity is read again when the task runs; if the reference
                                // no longer yields an activity, the task is skipped.
                                val activity = activityState.activity.get()
                                if (activity != null) {
                                    activityConsumer.safeAccept(
                                        activity,
                                        logger
                                    )
                                }
                            }
                        })
                    .firstElement()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Runnable> { task: Runnable ->
                logInfo("onAppActivityResumed. Executing activity task")
                task.run()
            })
    }

    private fun clearCurrentPromo() {
        currentPromoName.set(null)
    }

    /**
     * Every rule of every promo gets checkAndReset; what resets is decided by each rule.
     */
    private fun resetPromoLimits() {
        for (promo in promos) {
            for (limit in promo.config.rules) {
                limit.checkAndReset()
            }
        }
    }

    /**
     * Reads isAppVersionChanged once, since reading it also stores the new version.
     */
    private fun resetLimitsOnAppUpdate() {
        if (isAppVersionChanged) {
            logInfo("Application was updated, resetting corresponding promo limits")
            resetPromoLimits()
        }
    }

    private fun setCurrentPromo(promoName: String) {
        currentPromoName.set(promoName)
    }

    private fun registerPromoListeners() {
        for (promo in promos) {
            promo.setListener(promoListener)
        }
    }

    /**
     * An interceptor is applied only to promos without one, so an interceptor already set on a
     * promo is kept.
     */
    private fun interceptPromo(promo: Promo<*>) {
        val interceptor: InterstitialInterceptor? = interceptors[promo.promoType]
        if (interceptor != null) {
            logInfo("Found interceptor for promo with name '${promo.campaignName}' and type '${promo.promoType}'")
            val hasInterceptor = promo.hasInterceptor
            if (!hasInterceptor) {
                logInfo("Setup interceptor for promo with name '${promo.campaignName}'")
                promo.setInterceptor(interceptor)
            } else {
                logInfo("Failed to setup interceptor for promo with name '${promo.campaignName}'. Promo already has interceptor.")
            }
        } else {
            logInfo("No registered interceptors for promo with type '${promo.promoType}'")
        }
    }

    /**
     * Matches when any action accepts the event's name, its params and the event's current limit
     * counter value.
     */
    private fun matchesEvent(promo: Promo<*>, event: AnalyticsEvent): Boolean {
        return promo.actions.any {
            val limitCounterValue = valueHolderFactory.getLimitCounter(event).value
            it.shouldTrack(event.name, event.params, limitCounterValue)
        }
    }

    /**
     * Has a side effect: when the stored code differs it saves the current one. With 41 stored and
     * 42 current, the first read returns true and saves 42, and later reads return false.
     */
    private val isAppVersionChanged: Boolean
        get() {
            val versionHolder = valueHolderFactory.appVersion
            val currentVersion = appInfoResolver.getVersionCode()
            val updated = versionHolder.value != currentVersion
            if (updated) {
                versionHolder.value = currentVersion
                return true
            }
            return false
        }

    /**
     * The RuntimeException is logged and not rethrown, so the tasks after this one in the merged
     * runner still run.
     */
    private fun createCacheTask(promo: InterstitialPromo): Consumer<Activity> {
        return Consumer {
            try {
                interceptPromo(promo)
                promo.onShown()
            } catch (e: RuntimeException) {
                logError(
                    "Failed to cache interstitial promo with name '${promo.campaignName}'.",
                    e
                )
            }
        }
    }

    /**
     * Only interstitial promos that pass their own matchesEvent check get a cache task; all others
     * yield null and add nothing.
     */
    private fun createPrecacheTask(
        promo: Promo<*>,
        event: AnalyticsEvent,
        eventCountHolder: ValueHolder<Int>
    ): Consumer<Activity>? {
        return if ((promo is InterstitialPromo) && promo.matchesEvent(
                event,
                eventCountHolder
            )
        ) {
            createCacheTask(promo)
        } else {
            null
        }
    }

    private fun createShowTask(
        promo: Promo<*>,
        event: AnalyticsEvent,
        eventCountHolder: ValueHolder<Int>
    ): Consumer<Activity> {
        // Params are built when the task is created, so event_number is the count after this
        // event's increment: the third occurrence gives "3".
        val params = HashMap<String, String>()
        params["event_name"] = event.name
        params["event_number"] = eventCountHolder.value.toString()
        val placementForEvent = findPlacementForEvent(promo, event)
        // Added only when one of the promo's action rules has the event's name.
        placementForEvent?.let { params["placement_slug"] = it.placement.data.slug }
        return Consumer { activity: Activity ->
            val nameCurrentPromo: String? = currentPromoName.get()
            if (nameCurrentPromo != null) {
                logDebug("Can't show promo with name '${promo.campaignName}'. Other promo is showing: '$nameCurrentPromo'")
            } else {
                logInfo("Showing promo with name '${promo.campaignName}'")
                try {
                    interceptPromo(promo)
                    promo.config.params.putAll(params)
                    promo.attachActivity(activity)
                } catch (e: RuntimeException) {
                    logError("Failed to show promo with name '${promo.campaignName}'.", e)
                    // Clears the name so later events are not blocked by a promo that never
                    // appeared.
                    clearCurrentPromo()
                }
            }
        }
    }

    /**
     * Gathers precache tasks for all eligible promos, then picks one promo to show among the
     * candidates of highest priority. Precache tasks come first in the list, so caching runs
     * before the show task.
     */
    private fun createEventTasks(
        event: AnalyticsEvent,
        eventCountHolder: ValueHolder<Int>
    ): Observable<List<Consumer<Activity>>> {
        val promoTasks: MutableList<Consumer<Activity>> = ArrayList()
        val toShow: MutableList<Promo<*>> = ArrayList()
        var highestPriority = Int.MIN_VALUE
        for (promo in filterEligiblePromos(promos)) {
            val precacheTask = createPrecacheTask(promo, event, eventCountHolder)
            precacheTask?.let {
                logInfo("Adding precache task for promo with name '${promo.campaignName}'")
                promoTasks.add(it)
            }
            val matchesEvent = matchesEvent(promo, event)
            // A promo that matches the OnDay event is a candidate for any accepted event, not only
            // for its own ones.
            val matchesDayEvent = matchesEvent(promo, DefaultEvents.OnDay.obtain())
            val hasLimit = hasActiveLimit(promo)
            if ((matchesEvent || matchesDayEvent) && !hasLimit) {
                val priority = promo.priority
                // Keeps only the top priority. With candidate priorities 5, 7, 7 the list ends as
                // the two promos of priority 7; starting from Int.MIN_VALUE, the first candidate
                // always gets in.
                if (priority >= highestPriority) {
                    if (priority > highestPriority) {
                        toShow.clear()
                        highestPriority = priority
                    }
                    toShow.add(promo)
                }
            }
        }
        // Ties are broken at random; with no candidate, no show task is added.
        toShow.randomOrNull()
            ?.let { promoToShow: Promo<*> ->
                logInfo("Adding show task for promo with name '${promoToShow.campaignName}'")
                promoTasks.add(createShowTask(promoToShow, event, eventCountHolder))
            }
        return Observable.just(promoTasks)
    }

    /**
     * Promos whose config is not a DataPromo, or targets ALL users, are always kept. Others are
     * kept only when the billing subscription state matches their target, so a target other than
     * the two subscription values drops the promo.
     */
    private fun filterEligiblePromos(installedPromos: List<Promo<*>>): List<Promo<*>> {
        return installedPromos.filter { promo ->
            if (promo.config is DataPromo) {
                val dataPromo = promo.config as DataPromo
                val targetUsers = dataPromo.promoData
                if (targetUsers != TargetUsers.ALL) {
                    val hasSubscription = billingController.hasSubscription()
                    val showForPayingUsers = (targetUsers == TargetUsers.WITH_SUBSCRIPTION)
                    val showForNonPayingUsers =
                        (targetUsers == TargetUsers.WITHOUT_SUBSCRIPTION)
                    // Targeted promos are kept only for the matching subscription group
                    return@filter (hasSubscription && showForPayingUsers) || (!hasSubscription && showForNonPayingUsers)
                }
            }
            return@filter true
        }
    }

    private fun findPlacementForEvent(
        promo: Promo<*>,
        event: AnalyticsEvent
    ): PlacementEventRule? {
        // The first action rule with the event's name wins; null means the show task gets no
        // placement_slug.
        return promo.config.actions.firstOrNull { it.name == event.name }
    }

    private fun getPromosByType(promoType: PromoType): List<Promo<*>> {
        return promos.filter { it.promoType == promoType }
    }

    private fun hasActiveLimit(promo: Promo<*>): Boolean {
        // One reached rule is enough to exclude the promo from showing.
        return promo.config.rules.any { it.isLimitReached() }
    }

    /**
     * Builds one deferred pipeline per event and hands it to runActivityTasks, which subscribes to
     * it. The filter runs on the subscribing thread; counting and task building move to the
     * single-thread scheduler.
     */
    override fun onEvent(event: AnalyticsEvent) {
        val tasks =
            Observable.defer(Callable { Observable.just(event) })
                .filter(Predicate<AnalyticsEvent> { promoEvent: AnalyticsEvent -> promoHandler.accepts(promoEvent.name) })
                // Counting and matching run on the single-thread scheduler, so events that arrive
                // together (those held until the main menu) each see their own count.
                .observeOn(scheduler)
                .flatMap(Function<AnalyticsEvent, ObservableSource<List<Consumer<Activity>>>> { promoEvent: AnalyticsEvent ->
                    logInfo("Processing promos for event '${event.name}'")
                    val eventCounter = valueHolderFactory.getLimitCounter(event)
                    // The counter goes up before matching, so the first occurrence of an event is
                    // matched with a value of 1.
                    eventCounter.value = eventCounter.value + 1
                    logInfo("Counter value for event '${event.name}': ${eventCounter.value}")
                    createEventTasks(promoEvent, eventCounter).subscribeOn(scheduler)
                })
                .map(ConsumerListMerger)
        runActivityTasks(tasks)
    }

    override fun onDaysSinceLastAppReset(daysSinceLastAppReset: Int) {
        logInfo("onDayEvent. Days since last app storage reset: $daysSinceLastAppReset")
        // Sets the OnDay counter directly to the given day count instead of incrementing it.
        valueHolderFactory.getEventLimitCounter(DefaultEvents.OnDay).value = daysSinceLastAppReset
    }

    override fun observeAds(): Observable<List<Segment>> {
        // Emits the segments passed to the constructor, unchanged.
        return Observable.just(userSegments)
    }

    override fun show(promoType: PromoType, interceptor: InterstitialInterceptor) {
        // Takes effect the next time a promo of this type is cached or shown through
        // interceptPromo.
        interceptors[promoType] = interceptor
    }

    /**
     * Advances only TimeLimitHandler rules of promos of this type; other rule kinds stay
     * unchanged.
     */
    override fun hide(promoType: PromoType) {
        for (promo in getPromosByType(promoType)) {
            for (limit in promo.config.rules) {
                if (limit is TimeLimitHandler) {
                    limit.increment()
                }
            }
        }
    }

    private object ActivityResumedFilter : Predicate<ActivityState> {
        override fun test(activityState: ActivityState): Boolean {
            return activityState.type == ActivityState.Type2.RESUMED
        }
    }

    private object ActivityDestroyedFilter : Predicate<ActivityState> {
        override fun test(activityState: ActivityState): Boolean {
            // Ignores DESTROYED states whose activity reference is already empty.
            return activityState.activity.get() != null && activityState.type == ActivityState.Type2.DESTROYED
        }
    }

    private object ActivityActiveFilter : Predicate<ActivityState> {
        override fun test(activityState: ActivityState): Boolean {
            val type = activityState.type
            // PAUSED is forwarded as well, so the replayed state stops being RESUMED once the
            // activity pauses.
            return (
                    (type == ActivityState.Type2.RESUMED) || (type == ActivityState.Type2.PAUSED)
                    )
        }
    }

    /**
     * Attached to every promo in init, so all promo actions pass through dispatch.
     */
    private inner class PromoActionListener : PromoDispatcher() {
        private fun updateLimits(promoConfig: PromoConfig, promoAction: PromoAction) {
            logInfo("Updating limits for promo action $promoAction for promo with name '${promoConfig.name}'")
            // Only rules whose target action equals this action are incremented.
            promoConfig.rules
                .filter { it.targetPromoActionType == promoAction }
                .forEach { it.increment() }
        }

        /**
         * Limits are updated before the current promo changes and before analytics tracking and
         * the external listener see the action.
         */
        override fun dispatch(promoAction: PromoAction, promoConfig: PromoConfig) {
            val promoName = promoConfig.name
            logInfo("Handling promo action: $promoAction. Promo name: '$promoName'")
            updateLimits(promoConfig, promoAction)
            if (promoAction.isPromoShow) {
                setCurrentPromo(promoName)
            } else if (promoAction.isPromoClose) {
                clearCurrentPromo()
            }
            analyticsSender.trackPromoAction(promoAction, promoConfig)
            externalListener?.dispatch(promoAction, promoConfig)
        }

    }

    private class ConsumerListRunner(private val consumers: List<Consumer<Activity>>) :
        Consumer<Activity> {
        /**
         * Runs the consumers one by one on the calling thread, which is the main thread in
         * runActivityTasks.
         */
        override fun accept(activity: Activity) {
            for (consumer in consumers) {
                consumer.accept(activity)
            }
        }
    }

    private object ConsumerListMerger : Function<List<Consumer<Activity>>, Consumer<Activity>> {
        override fun apply(consumers: List<Consumer<Activity>>): Consumer<Activity> {
            return ConsumerListRunner(consumers)
        }
    }
}
