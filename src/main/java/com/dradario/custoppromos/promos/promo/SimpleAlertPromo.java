/*
 * Shows an alert dialog built from the config's title, description and two button labels, after
 * the rotator base has recorded the promo index. Lifecycle callbacks registered on the Application
 * dismiss the dialog when an activity pauses. They show it again when an activity of the same
 * class resumes, and hide it and unregister themselves otherwise. The action button opens the
 * config URL and reports a click, and the cancel button reports a cancel. checkHandlers adds a
 * total-click limit to the base checks.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.h;
import android.text.TextUtils;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.compat.EmptyActivityLifecycleCallbacks;
import com.dradario.custoppromos.promos.config.SimpleAlertPromoConfig;
import com.google.a.a.a.a.a.a_2;

public class SimpleAlertPromo extends RotatorPromo<SimpleAlertPromoConfig> {
    /**
     * Set in handleShow; the callbacks compare it with exact class equality, so a subclass of the
     * showing activity counts as a different activity.
     */
    Class<? extends Activity> mActivityClass;

    /**
     * Null after hideDialog; the callbacks read null as "dialog finished" and unregister.
     */
    Dialog mDialog;

    /**
     * Instantiates a new Simple alert promo.
     *
     * @param config the config
     */
    public SimpleAlertPromo(SimpleAlertPromoConfig config) {
        super(config);
    }

    private Application.ActivityLifecycleCallbacks mAutoDismiss =
            new EmptyActivityLifecycleCallbacks() {
                private boolean isValidActivity(Activity activity) {
                    // Before any show, every resumed activity is treated as foreign.
                    if (mActivityClass == null) return false;
                    return mActivityClass == activity.getClass();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Going back to the same activity class re-shows the dialog that pause
                    // dismissed; any other activity, or an already hidden dialog, ends the
                    // auto-dismiss tracking.
                    if (isValidActivity(activity) && mDialog != null) {
                        mDialog.show();
                    } else {
                        unregisterCallbacks(activity.getApplication());
                        hideDialog();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pausing dismisses without clearing mDialog, so the next resume can show it
                    // again.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    } else {
                        unregisterCallbacks(activity.getApplication());
                    }
                }
            };

    final void unregisterCallbacks(Application application) {
        application.unregisterActivityLifecycleCallbacks(mAutoDismiss);
    }

    @Override
    protected void handleShow(final Activity activity, int promoIndex) {
        super.handleShow(activity, promoIndex);
        //noinspection unchecked
        mActivityClass = (Class<? extends Activity>) activity.getClass();
        mDialog =
                new h(activity)
                        .a(config.getTitle())
                        .b(config.getDescription())
                        .a(false)
                        .a(config.getButtonAction(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        hideDialog();
                                        // With a null or empty URL the dialog just closes: nothing
                                        // opens and no click is reported.
                                        if (!TextUtils.isEmpty(config.getUrl())){
                                            openUri(activity, SimpleAlertPromo.this.config.getUrl());
                                            listeners.onClick(getPromoConfig());
                                        }
                                    }
                                })
                        .b(config.getButtonCancel(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        hideDialog();
                                        listeners.onCancel(getPromoConfig());
                                    }
                                })
                        .c();
        // Registered after the dialog is built so the callbacks find mDialog and mActivityClass
        // already set.
        activity.getApplication().registerActivityLifecycleCallbacks(mAutoDismiss);
    }

    final void hideDialog() {
        // Clearing the field after dismissing makes later lifecycle events unregister instead of
        // re-showing.
        if (mDialog != null) mDialog.dismiss();
        mDialog = null;
    }

    protected void openUri(Activity activity, String uri){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            a_2.a(e);
        }
    }


    /**
     * Passes when the base handlers pass and the total click limit (-1 means unlimited) is not reached.
     */
    @Override
    public boolean checkHandlers(final CounterFactory factory,final PromoEvent ... clickEvents) {
        Counter clicksCounter = factory.getClicksCounter(getPromoName());
        int clickLimit = config.getTotalClickLimit();
        // For example, limit 3 with 3 clicks fails (3 < 3 is false), limit -1 always passes, and
        // limit 0 fails even with no clicks.
        boolean isClicksLimitNotReached =  clicksCounter.get() < clickLimit || clickLimit == -1;
        // The click counter is read before the base checks run, whatever their result.
        return super.checkHandlers(factory, clickEvents) && isClicksLimitNotReached;
    }

}
