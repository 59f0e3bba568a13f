/*
 * Turns the application's activity lifecycle callbacks into an RxJava stream of ActivityEvent
 * values. Each subscriber gets its own ActivityCallbacks object registered with the Application.
 * That object emits CREATED, RESUMED, PAUSED and DESTROYED events to its subscriber, while
 * started, stopped and save-state callbacks emit nothing. Disposing the subscription unregisters
 * that object, so events stop and the Application no longer references the observer.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ActivityObservable extends Observable<ActivityEvent> {

    private Application application;
    private ActivityCallbacks listener;

    public ActivityObservable(Application application) {
        this.application = application;
    }

    public static Observable<ActivityEvent> create(Application app) {
        return new ActivityObservable(app);
    }

    @Override
    protected void subscribeActual(final Observer<? super ActivityEvent> observer) {
        // Each subscription registers its own callbacks object, and disposing it unregisters
        // that object.
        final ActivityCallbacks listener = new ActivityCallbacks(observer);
        application.registerActivityLifecycleCallbacks(listener);
        // MainThreadDisposable runs onDispose on the main thread, posting it there when disposal
        // happens on another thread, so unregistering always happens on the main thread.
        observer.onSubscribe(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                application.unregisterActivityLifecycleCallbacks(listener);
            }
        });
    }

    /**
     * Forwards four of the lifecycle callbacks to one observer as events; each event wraps its
     * activity in a weak reference.
     */
    private final class ActivityCallbacks extends MainThreadDisposable implements Application.ActivityLifecycleCallbacks {

        private Observer<? super ActivityEvent> listener;

        public ActivityCallbacks(Observer<? super ActivityEvent> listener) {
            this.listener = listener;
        }

        @Override protected void onDispose() {
            application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
            if (listener != null) {
                listener.onNext(new ActivityEvent(activity, ActivityEvent.Type2.CREATED));
            }
        }

        @Override public void onActivityDestroyed(Activity activity) {
            if (listener != null) {
                listener.onNext(new ActivityEvent(activity, ActivityEvent.Type2.DESTROYED));
            }
        }

        @Override public void onActivityPaused(Activity activity) {
            if (listener != null) {
                listener.onNext(new ActivityEvent(activity, ActivityEvent.Type2.PAUSED));
            }
        }

        @Override public void onActivityResumed(Activity activity) {
            if (listener != null) {
                listener.onNext(new ActivityEvent(activity, ActivityEvent.Type2.RESUMED));
            }
        }

        /**
         * Save-state, started and stopped callbacks are required by the interface but produce no
         * event.
         */
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }
    }
}
