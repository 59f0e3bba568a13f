/*
 * Turns the activity's keep-screen-on flag on and schedules turning it off again after a timeout.
 * It uses a java.util.Timer whose tasks send numeric actions to a private controller. The
 * controller posts each flag change to the main looper, so the change runs on the UI thread
 * whichever Timer thread sends it, and it holds the activity only through a weak reference.
 * enableKeepScreenOn replaces the timer on every call, and waitMillis sets the timeout used by the
 * next call. release clears the flag and drops the timer, so a later disableKeepScreenOn finds no
 * timer and does nothing.
 */
package billing2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.config.Extras;
import app.resource.ActivityUtils;
import app.service.ActionHandler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps screen's constantly on for @timeoutMillis
 */
public final class IdleTimer implements DelayScheduler {

    private boolean keepScreenOn;
    private Timer timer;
    private final ActionHandler controller;
    /**
     * -1 turns off the automatic switch-off; the one-argument constructor sets 60000.
     */
    private int timeoutMillis;

    /**
     * Reads the value that ActivityUtils.getScreenTimeout reports for the activity, handed back
     * through the controller's Extras.
     */
    private int getIdleTime() {
        return controller.dispatch(ScreenController.DISPATCH_GET_SCREEN_LAST_TIME, new Extras()).getDefaultInt();
    }

    @Override
    public void waitMillis(int millis) {
        timeoutMillis = millis;
    }

    private static class ScreenController implements ActionHandler {
        private static final int DISPATCH_DISABLE_KEEP_SCREEN_ON = -4;
        private static final int DISPATCH_ENABLE_KEEP_SCREEN_ON = -3;
        private static final int DISPATCH_GET_SCREEN_LAST_TIME = -5;
        private final WeakReference<Activity> activity;
        private final Handler mainHandler;

        @Override
        public Extras dispatch(int action, Extras extras) {
            switch (action) {
                case DISPATCH_ENABLE_KEEP_SCREEN_ON:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtils.setKeepScreenOn(activity.get(), true);
                        }
                    });
                    break;
                case DISPATCH_DISABLE_KEEP_SCREEN_ON:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtils.setKeepScreenOn(activity.get(), false);
                        }
                    });
                    break;
                // Writes into the caller's Extras, so this action needs a non-null Extras; the
                // enable and disable actions leave the argument untouched and can take null.
                case DISPATCH_GET_SCREEN_LAST_TIME:
                    extras.putDefaultInt(ActivityUtils.getScreenTimeout(activity.get()));
                default:
                    break;
            }
            return extras;
        }

        private ScreenController(Activity activity) {
            this.activity = new WeakReference<>(activity);
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void release() {
        if (keepScreenOn) {
            // Dispatched at once: a task scheduled on the timer would be dropped by the cancel below.
            keepScreenOn = false;
            controller.dispatch(ScreenController.DISPATCH_DISABLE_KEEP_SCREEN_ON, null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void disableKeepScreenOn() {
        this.keepScreenOn = false;
        if (timer != null) {
            // A delay of 0 clears the flag on the timer thread at once; a switch-off task already
            // queued by enableKeepScreenOn stays scheduled.
            timer.schedule(new ScreenOffTask(controller), 0);
        }
    }

    public void enableKeepScreenOn() {
        this.keepScreenOn = true;
        // The old timer is cancelled so that its pending switch-off cannot fire after this new
        // request.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new ScreenOnTask(controller), 0);
        // Delay before switch-off: with a timeout of 60000 and 15000 from getIdleTime, the flag is
        // cleared after 45000; when getIdleTime returns 60000 or more, that value itself becomes
        // the delay.
        if (-1 != timeoutMillis) {
            final int millis;
            final int idleTime = getIdleTime();
            if (idleTime < timeoutMillis) {
                millis = timeoutMillis - idleTime;
            } else {
                millis = idleTime;
            }
            timer.schedule(new ScreenOffTask(controller), millis);
        }
    }

    private static class ScreenOffTask extends TimerTask {

        private final ActionHandler sink;

        ScreenOffTask(ActionHandler sink) {
            this.sink = sink;
        }

        @Override
        public void run() {
            if (sink != null) {
                sink.dispatch(ScreenController.DISPATCH_DISABLE_KEEP_SCREEN_ON, null);
            }
        }
    }

    private static class ScreenOnTask extends TimerTask {

        private final ActionHandler sink;

        ScreenOnTask(ActionHandler sink) {
            this.sink = sink;
        }

        @Override
        public void run() {
            if (sink != null) {
                sink.dispatch(ScreenController.DISPATCH_ENABLE_KEEP_SCREEN_ON, null);
            }
        }
    }

    public IdleTimer(Activity activity) {
        this(activity, 60 * 1000);
    }

    public IdleTimer(Activity activity, int wakeTime) {
        timer = new Timer();
        controller = new IdleTimer.ScreenController(activity);
        timeoutMillis = wakeTime;
    }
}
