/*
 * Reacts to promo events by opening the Taylor screen. interceptEvent takes the promo name from
 * the flow controller and, only for "promo_impression" events, hands it to showPromo. showPromo
 * logs an impression event and starts TaylorActivity when a feature has been set through
 * setFeature.
 */
package com.dradario.taylor.promo;

import android.app.Activity;

import com.dradario.a.a_2;
import com.dradario.custoppromos.promos.PromoActionInterceptor;
import com.dradario.taylor.TaylorActivity;
import com.dradario.taylor.TaylorFeature;

public final class TaylorPromoInterceptor extends PromoActionInterceptor {

    private final Activity activity;
    /**
     * Stays null until setFeature is called. While it is null, matching impressions are still
     * logged and the flow cancelled, but no activity starts.
     */
    private TaylorFeature feature;

    public TaylorPromoInterceptor(Activity activity) {
        this.activity = activity;
    }

    public final TaylorFeature getFeature() {
        return this.feature;
    }

    public final void setFeature(TaylorFeature feature) {
        this.feature = feature;
    }

    @Override
    public final boolean interceptEvent(String type, FlowController flowController) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(flowController, "flowController");
        String promoName = flowController.getpPromoDetails().getPromoName();
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) "promo_impression", (Object) type)) {
            showPromo(flowController, promoName);
        }

        // Returns true for every event type, including ones it does nothing with.
        return true;
    }

    private final void showPromo(FlowController flowController, String adPlacement) {
         // The match is a case-insensitive substring test, but the two names below are compared
         // exactly and case-sensitively. For example, "Taylor_Promo_transition" enters this block,
         // logs nothing, and is still cancelled.
         if (kotlin.text.StringsKt.contains((CharSequence) adPlacement, (CharSequence) "taylor_promo", true)) {
             if (kotlin.jvm.internal.Intrinsics.areEqual((Object) adPlacement, (Object) "taylor_promo_transition")) {
                 a_2.a().a("taylor_banner_impression");
             } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) adPlacement, (Object) "taylor_promo_manual")) {
                 a_2.a().a("taylor_banner_impression_manual");
             }

             TaylorFeature feature = this.feature;
             if (feature != null) {
                 TaylorActivity.Companion.start(this.activity, feature);
                 flowController.show();
             }

             // Reached for every matching placement, whether or not the activity was started and
             // show() called.
             flowController.cancel();
         }
    }
}
