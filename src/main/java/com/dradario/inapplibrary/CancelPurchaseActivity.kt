/*
 * A screen with no UI that reads cancellation requests from its launching intent, either a single
 * SKU or all SKUs, and records them in CancelPurchaseStorage. It then shows a toast and finishes.
 * It runs for both new launches and re-delivered intents.
 */
package com.dradario.inapplibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import billing5.BillingIds
import billing5.CancelPurchaseStorage
import billing5.CancelStorage

class CancelPurchaseActivity : Activity() {

    private fun handleIntent(intent: Intent) {
        val storage = CancelPurchaseStorage(this)
        val skuKey = getString(BillingIds.inapp_library_sku_key)
        val allSkuKey = getString(BillingIds.inapp_library_all_sku_key)

        intent.getStringExtra(skuKey)?.let {
            resetStorage(storage)
            storage.setSkuForCancel(it)
            showConfirmation()
        }

        // Only the presence of this extra is checked. If both extras arrive, storage is cleared a
        // second time before the all-SKU flag is set, and the toast shows twice.
        if (intent.hasExtra(allSkuKey)) {
            resetStorage(storage)
            storage.setCancelAllNeeded(true)
            showConfirmation()
        }

        // The activity finishes in every case, even when neither extra is present.
        finish()
    }

    private fun resetStorage(storage: CancelStorage) {
        with(storage) {
            clear()
            // Every recorded request also sets the restore flag.
            isRestoreNeeded = true
        }
    }

    private fun showConfirmation() {
        Toast.makeText(this, "Well done! Launch the app for finish canceling.", Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
