/*
 * Base for promo screens that ends the activity with RESULT_OK and an action code stored under
 * "PromoActivity.Result": 0 for cancel, 4541 for click and 5567 for failure. It also forwards
 * onActivityResult to registered listeners and holds a BehaviorSubject fed by
 * publishPromosDependencies. Subclasses subscribe to that subject and receive the latest
 * dependencies whether they arrive before or after subscribing.
 */
package com.dradario.custompromos.promos.activities

import app.activity.ActivityResultRegistry as ActivityResultNotifier
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import promo.dependencies.PromoDependencies as PromosDependencies
import io.reactivex.Observable

internal abstract class PromoActivity : AppCompatActivity(), ActivityResultNotifier {

    val promosDependenciesSubject: io.reactivex.subjects.BehaviorSubject<PromosDependencies> = io.reactivex.subjects.BehaviorSubject.create()
    /**
     * Being a set, adding the same listener twice still notifies it once per result.
     */
    private val listeners = mutableSetOf<ActivityResultNotifier.ActivityResultListener>()
    private val promosDependencies: Observable<PromosDependencies> = promosDependenciesSubject.hide()!!

    protected fun finishWithResult(promoActionCode: Int) {
        val bundle = Bundle()
        bundle.putInt(ACTIVITY_RESULT_PARAM_KEY, promoActionCode)

        // Cancel and failure also report RESULT_OK, so callers must read the action code to tell
        // outcomes apart.
        setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        finish()
    }

    override fun removeListener(listener: ActivityResultNotifier.ActivityResultListener) {
        listeners.remove(listener)
    }

    protected fun finishWithCancel() {
        finishWithResult(ACTIVITY_RESULT_PROMO_ACTION_CANCEL)
    }

    protected fun closePromoWithClickAction() {
        finishWithResult(ACTIVITY_RESULT_PROMO_ACTION_CLICK_ACTION)
    }

    protected fun finishWithFailure() {
        finishWithResult(ACTIVITY_RESULT_PROMO_ACTION_FAILURE)
    }

    fun publishPromosDependencies(provider: PromosDependencies) {
        promosDependenciesSubject.onNext(provider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The superclass handles the result first. Every listener then gets every request code, so
        // filtering by request code is up to each listener.
        listeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun addListener(listener: ActivityResultNotifier.ActivityResultListener) {
        listeners.add(listener)
    }

    companion object {
        private const val ACTIVITY_RESULT_PARAM_KEY = "PromoActivity.Result"
        private const val ACTIVITY_RESULT_PROMO_ACTION_CANCEL = 0
        private const val ACTIVITY_RESULT_PROMO_ACTION_CLICK_ACTION = 4541
        private const val ACTIVITY_RESULT_PROMO_ACTION_FAILURE = 5567
    }

}
