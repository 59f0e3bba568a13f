/*
 * Confirmation screen built on ConfirmationActivity with the data share layout. Tapping confirm
 * reports the event to Analytics and then leaves the screen the same way Back does. The toolbar
 * navigation icon leaves without reporting. start launches the screen through the shared
 * createIntent.
 */
package com.dradario.gdpr.android.confirmation

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import consent.R
import consent.navigation.Analytics
import navigation.ScreenOrientation

/**
 * Screen where the user confirms data sharing.
 */
class DataShareConfirmationActivity : ConfirmationActivity() {

    override fun getLayoutId(): Int {
        return R.layout.al_gdpr_activity_data_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.btn_data_confirmation_confirm)
            .setOnClickListener {
                // Only the confirm path reports an event; the toolbar path below closes the screen
                // silently.
                Analytics.onDataShareConfirmed()
                onBackPressed()
            }

        findViewById<MaterialToolbar>(R.id.tb_data_confirmation)
            .setNavigationOnClickListener { onBackPressed() }
    }

    companion object {

        fun start(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                createIntent(activity, themeResId, screenOrientation, DataShareConfirmationActivity::class.java)
            )
        }
    }
}
