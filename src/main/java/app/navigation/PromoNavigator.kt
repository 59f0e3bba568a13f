package app.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.chords2.DismissDialogAction
import app.promo5.PromoType2
import com.dradario.guitar.familylibrary.FamilyLibrarySetupActivity
import com.dradario.guitar.girlpromo.EvdaNoActivity
import di.factory.UnlockByRewardParams
import java.lang.ref.WeakReference
import promo.DialogCallbacks
import promo.GuitarPlayPopUp
import promo.PromoDialogFragment
import promo.ReviewPromoDialog
import promo.unlock.UnlockByRewardDialog
import review.ReviewSource

/**
 * Opens the promo screens the promo handlers ask for, over the activity attached last (the game
 * activity attaches itself): the subscription and family library promos as activities, the guitar
 * play, review and unlock-by-reward promos as dialogs.
 */
class PromoNavigator {

    private var activityRef = WeakReference<AppCompatActivity>(null)

    fun attach(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
    }

    fun openPromo(type: PromoType2, params: PromoParams? = null) {
        val activity = activityRef.get() ?: return
        when (type) {
            PromoType2.SUBSCRIPTION_PROMO -> EvdaNoActivity.start(activity)
            PromoType2.FAMILY_LIBRARY_SETUP_PROMO -> FamilyLibrarySetupActivity.start(activity)
            PromoType2.GUITAR_PLAY_PROMO -> show(activity, GuitarPlayPopUp())
            PromoType2.REVIEW_PROMO -> show(activity, ReviewPromoDialog().apply {
                // The dialog sets its buttons up only when it knows its source.
                arguments = Bundle().apply { putSerializable("review_us_source", ReviewSource.SONGBOOK) }
            })
            PromoType2.UNLOCK_BY_REWARD_PROMO -> show(activity, UnlockByRewardDialog().apply {
                arguments = (params as UnlockByRewardParams).toArguments()
            })
        }
    }

    private fun show(activity: AppCompatActivity, dialog: PromoDialogFragment) {
        // The dialogs report their result to the promo flow themselves; the listener closes them
        // on either answer, as for the game's own review prompt.
        dialog.listener = DialogCallbacks(DismissDialogAction::dismissDialog, DismissDialogAction::dismissDialog, null)
        dialog.showDialog(activity, dialog.promoTag)
    }

    /**
     * The keys UnlockByRewardDialog reads, named as in the promo payload.
     */
    private fun UnlockByRewardParams.toArguments() = Bundle().apply {
        putInt("song_count", songCount)
        putString("title", title)
        putString("description", description)
        putString("btn_title", btnTitle)
    }
}
