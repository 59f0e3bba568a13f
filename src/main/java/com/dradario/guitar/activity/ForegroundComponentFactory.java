/*
 * Counts the app's started activities through the Application's lifecycle callbacks. When that
 * count steps from zero to one, it calls the listener of the most recently created component still
 * held. Components are made by create(), kept in creation order in one shared list, and leave it
 * through release(). getInstance() keeps one factory for the Application it was last asked for.
 */
package com.dradario.guitar.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listener of its newest component when the app enters the foreground: when one of its
 * activities starts while none was started before.
 */
public final class ForegroundComponentFactory implements Application.ActivityLifecycleCallbacks {
    private static ForegroundComponentFactory instance;
    private final Application application;
    private final List<ForegroundComponent> components = new ArrayList<>();
    /**
     * Activities between onStart and onStop: start A (0 to 1, listener called), start B (2), stop
     * A (1), stop B (0), then starting A again calls the listener once more.
     */
    private int startedActivities;

    public interface ForegroundListener {
        void onEnterForeground();
    }

    public final class ForegroundComponent {
        private final ForegroundListener listener;

        ForegroundComponent(ForegroundListener listener) {
            this.listener = listener;
        }

        public void release() {
            components.remove(this);
        }
    }

    private ForegroundComponentFactory(Application application) {
        this.application = application;
    }

    public static synchronized ForegroundComponentFactory getInstance(Application application) {
        // A different Application gets a fresh factory, with an empty list and a count of zero,
        // registered on that Application.
        if (instance == null || instance.application != application) {
            instance = new ForegroundComponentFactory(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public ForegroundComponent create(ForegroundListener listener) {
        ForegroundComponent component = new ForegroundComponent(listener);
        components.add(component);
        return component;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every component reports the same app event, so one return reaches the newest alone.
        if (startedActivities++ == 0 && !components.isEmpty()) {
            components.get(components.size() - 1).listener.onEnterForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Floored at zero, so a stop without a counted start cannot push the count negative.
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
