/*
 * Base for interceptors whose promo finishes in another activity. On an impression it registers a
 * result listener on a weakly held handler, and a subclass judges the returned data. This class
 * starts no activity itself, so the result it waits for must arrive with the same requestCode.
 */
package com.dradario.custoppromos.promos.interceptors.custom_action;

import android.app.Activity;
import android.content.Intent;

import com.dradario.custoppromos.compat.ActivityResultHandler;
import com.dradario.custoppromos.promos.PromoActionInterceptor;

import java.lang.ref.WeakReference;

abstract public class ActivityPromoInterceptor extends PromoActionInterceptor {



    private WeakReference<ActivityResultHandler> mHandlerRef;
    /**
     * Incoming results are matched against this code, and only a matching result reaches
     * checkResult or removes the listener.
     */
    final int requestCode;

    public ActivityPromoInterceptor(ActivityResultHandler handler, int requestCode) {
        mHandlerRef = new WeakReference<>(handler);
        this.requestCode = requestCode;
    }

    @Override
    public boolean interceptEvent(final String event, final FlowController controller) {

       // Only the impression event registers a listener. Every other event, and an impression
       // whose handler has already been collected, simply returns true.
       switch ( event ) {

           case "promo_impression":

               final ActivityResultHandler handler = mHandlerRef.get();
               if (handler == null) {
                   break;
               }

               handler.setOnActivityResultListener(new ActivityResultHandler.OnActivityResultListener() {
                   @Override
                   public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

                       // Results for other request codes are left unhandled. For this interceptor's
                       // own request code, RESULT_OK passing checkResult is a click; anything else cancels.
                       if ( ActivityPromoInterceptor.this.requestCode != requestCode) {
                           return false;
                       }

                       if (resultCode == Activity.RESULT_OK && checkResult(data)) {
                           controller.click();
                       } else {
                           controller.cancel();
                       }

                       // The listener removes itself after its own result and claims it as handled.
                       handler.setOnActivityResultListener(null);

                       return true;
                   }
               });

               break;
       }

        return true;
    }

    /**
     * Consulted only for this request code when resultCode is RESULT_OK; returning true reports a
     * click and false a cancel.
     */
    abstract protected boolean checkResult(Intent data);
}
