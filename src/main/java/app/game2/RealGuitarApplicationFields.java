/*
 * Static setters that assign prebuilt collaborators to the fields of a RealGuitarApplication, one
 * distinct field per method, with no validation or other logic. They store references only, so the
 * application sees the same instances the caller holds, and each call overwrites whatever the
 * field held before. Which field a method writes is given by its body, not by its name.
 */
package app.game2;

import analytics4.Analyst;

import app.analytics4.AnalyticsEventSink;
import app.promo5.PromoManager;
import app.push2.PushEventListener;
import app.push3.PushTracker;
import app.tracking.EventTracker;

import com.dradario.guitar.RealGuitarApplication;

import eventhandling.EventListener;

import app.session.UserSessionManager;

public final class RealGuitarApplicationFields {
    public static void injectHandler(RealGuitarApplication realGuitarApplication, Analyst analyst) {
        realGuitarApplication.analyst = analyst;
    }

    /**
     * The EventListener argument is stored as pushRegistrar.
     */
    public static void injectDisplay(RealGuitarApplication realGuitarApplication, EventListener pushRegistrar) {
        realGuitarApplication.pushRegistrar = pushRegistrar;
    }

    public static void injectTimer(RealGuitarApplication realGuitarApplication, AnalyticsEventSink commonEventLogger) {
        realGuitarApplication.commonEventLogger = commonEventLogger;
    }

    public static void injectCatalog(RealGuitarApplication realGuitarApplication, PromoManager configHelperWrapper) {
        realGuitarApplication.configHelperWrapper = configHelperWrapper;
    }

    public static void injectTracker(RealGuitarApplication realGuitarApplication, PushTracker notificationsLogger) {
        realGuitarApplication.notificationsLogger = notificationsLogger;
    }

    public static void injectStorage(RealGuitarApplication realGuitarApplication, PushEventListener unsubscribeEventListener) {
        realGuitarApplication.unsubscribeEventListener = unsubscribeEventListener;
    }

    /**
     * unsubscribeEventLogger here and unsubscribeEventListener in injectStorage are separate
     * fields, so setting one leaves the other untouched.
     */
    public static void injectScheduler(RealGuitarApplication realGuitarApplication, EventTracker unsubscribeEventLogger) {
        realGuitarApplication.unsubscribeEventLogger = unsubscribeEventLogger;
    }

    public static void injectSession(RealGuitarApplication realGuitarApplication, UserSessionManager userSessionManager) {
        realGuitarApplication.userSessionManager = userSessionManager;
    }
}
