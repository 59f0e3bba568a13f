/*
 * Base activity that ties a presenter and a purchase flow to the Android lifecycle and forwards
 * activity results. Subclasses supply the presenter, the purchase flow and the injection step.
 * Injection runs before super.onCreate, and the presenter attaches in onPostCreate and detaches in
 * onDestroy. The purchase flow is re-attached on each onResume and destroyed in onDestroy. Results
 * reach the purchase flow first, then the single registered listener.
 */
package com.dradario.guitar.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityResultRegistry
import app.keys.PurchaseFlow
import presenter.MvpView
import presenter.Presenter

abstract class MvpActivity<V : MvpView> : AppCompatActivity(), MvpView, ActivityResultRegistry {

    /**
     * Holds at most one listener, and adding a new one replaces the old one.
     */
    private var resultListener: ActivityResultRegistry.ActivityResultListener? = null

    override fun addListener(listener: ActivityResultRegistry.ActivityResultListener) {
        this.resultListener = listener
    }

    override fun removeListener(listener: ActivityResultRegistry.ActivityResultListener) {
        // The identity check means removing a stale listener cannot clear a newer one.
        if (this.resultListener === listener) this.resultListener = null
    }

    abstract fun providePurchaserLife(): PurchaseFlow

    protected abstract fun providePresenter(): Presenter<V>

    protected abstract fun injectDependencies()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        providePurchaserLife().handleActivityResult(requestCode, resultCode, data)
        resultListener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies must be in place before the framework restores state
        injectDependencies()
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The cast assumes the concrete subclass itself implements V.
        @Suppress("UNCHECKED_CAST")
        providePresenter().attachView(this as V)
    }

    override fun onResume() {
        super.onResume()
        providePurchaserLife().attachActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        providePresenter().detachView()
        providePurchaserLife().destroy()
    }
}
