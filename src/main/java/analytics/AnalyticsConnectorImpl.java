/*
 * Adapts AnalyticsConnector onto a single AppMeasurementSdk, which getInstance creates once and
 * stores in a process-wide singleton. Each method checks its arguments with static helpers from
 * a_2 and quietly returns, or returns null, when a check fails; otherwise it forwards the call to
 * the SDK. When settings.t() is true, getInstance also subscribes to ConsentUpdate events, so
 * later consent changes reach the same SDK instance, and it seeds the SDK with a default
 * data-collection flag. Wrapper objects for registered listeners are kept per origin, so each
 * origin can hold at most one.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.events.EventSubscriber;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdf;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.consent.ConsentSettings;
import app.consent.ConsentUpdate;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Maps each origin to the wrapper built in registerListener; hasListener reads it to refuse a
     * second registration for the same origin.
     */
    final Map<String, Object> listeners;
    private final AppMeasurementSdk measurementSdk;
    // Volatile is required for the double-checked lazy initialization.
    private static volatile AnalyticsConnector instance;

    @NonNull
    @KeepForSdk
    public static AnalyticsConnector getInstance(@NonNull ConsentSettings settings, @NonNull Context context, @NonNull EventSubscriber subscriber) {
        Preconditions.checkNotNull(settings);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked creation: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from building two SDK clients.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (settings.t()) {
                        // The handler runs on the dispatching thread through Runnable::run and
                        // reads the singleton under the class lock when an event fires, because it
                        // is registered before instance is assigned.
                        subscriber.a(ConsentUpdate.class, Runnable::run, (event) -> {
                            boolean consent = ((ConsentUpdate) event.a()).a;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                                        .measurementSdk.zza(consent);
                            }
                        });
                        // Only this branch puts the default flag in the bundle; otherwise an empty
                        // bundle goes to SDK construction.
                        bundle.putBoolean("dataCollectionDefaultEnabled",
                                settings.s());
                    }
                    // The bundle is consumed here, so any entry it must carry has to be added
                    // before this line.
                    AppMeasurementSdk sdk = zzdf.zza(context, null, null, null, bundle).zzb();
                    instance = new AnalyticsConnectorImpl(sdk);
                }
            }
        }
        return instance;
    }

    private AnalyticsConnectorImpl(AppMeasurementSdk measurementSdk) {
        Preconditions.checkNotNull(measurementSdk);
        this.measurementSdk = measurementSdk;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * True only when the origin is non-empty and the map already holds a wrapper for it.
     */
    private final boolean hasListener(@NonNull String appMeasurementContract) {
        return !appMeasurementContract.isEmpty()
                && this.listeners.containsKey(appMeasurementContract)
                && this.listeners.get(appMeasurementContract) != null;
    }

    @NonNull
    @KeepForSdk
    @Override
    public ListenerRegistration registerListener(@NonNull String appMeasurementContract, @NonNull AnalyticsListener listener) {
        Preconditions.checkNotNull(listener);
        // An invalid origin, an existing listener, or an origin other than "fiam" or "clx" each
        // make this method return null.
        if (!com.google.firebase.analytics.connector.internal.a_2.j(appMeasurementContract)) {
            return null;
        }
        if (hasListener(appMeasurementContract)) {
            return null;
        }
        AppMeasurementSdk measurementSdk = this.measurementSdk;
        Object obj = null;
        if ("fiam".equals(appMeasurementContract)) {
            obj = new d_2(measurementSdk, listener);
        } else if ("clx".equals(appMeasurementContract)) {
            obj = new f_2(measurementSdk, listener);
        }
        if (obj == null) {
            return null;
        }
        this.listeners.put(appMeasurementContract, obj);
        // The handle is an empty anonymous object with no reference to the stored wrapper, so the
        // map entry stays in place regardless of what the caller does with it.
        return new ListenerRegistration() {
        };
    }

    @KeepForSdk
    @Override
    public void setConditionalUserProperty(@NonNull ConditionalUserProperty conditionalUserProperty) {
        // An invalid property is dropped without any error; a valid one is converted by a_2.a
        // before it is handed to the SDK.
        if (!com.google.firebase.analytics.connector.internal.a_2.g(conditionalUserProperty)) {
            return;
        }
        this.measurementSdk.setConditionalUserProperty(com.google.firebase.analytics.connector.internal.a_2.a(conditionalUserProperty));
    }

    @KeepForSdk
    @Override
    public void logEvent(@NonNull String origin, @NonNull String name, @NonNull Bundle params) {
        // A null bundle is replaced with an empty one, so the validators and the SDK always
        // receive a Bundle.
        if (params == null) {
            params = new Bundle();
        }
        // The checks run in order (origin, then name with params, then all three together), and
        // any failure drops the event.
        if (!com.google.firebase.analytics.connector.internal.a_2.j(origin) || !com.google.firebase.analytics.connector.internal.a_2.e(name, params) || !com.google.firebase.analytics.connector.internal.a_2.h(origin, name, params)) {
            return;
        }
        // Runs only after every check passes, on the same bundle the SDK then logs.
        com.google.firebase.analytics.connector.internal.a_2.d(origin, name, params);
        this.measurementSdk.logEvent(origin, name, params);
    }

    @KeepForSdk
    @Override
    public void clearConditionalUserProperty(@NonNull String name, @NonNull String eventName, @NonNull Bundle params) {
        // A null eventName skips the params check and always clears; name itself is never checked.
        if ((eventName == null || com.google.firebase.analytics.connector.internal.a_2.e(eventName, params))) {
            this.measurementSdk.clearConditionalUserProperty(name, eventName, params);
        }
    }

    @KeepForSdk
    @Override
    public void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value) {
        if (!com.google.firebase.analytics.connector.internal.a_2.j(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.f(origin, name)) {
            return;
        }
        this.measurementSdk.setUserProperty(origin, name, value);
    }

    @NonNull
    @KeepForSdk
    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        // Passes null for both filter arguments and forwards only the includeInternal flag.
        return this.measurementSdk
                .getUserProperties(null, null, includeInternal);
    }

    @KeepForSdk
    @Override
    public int getMaxUserProperties(@NonNull String appId) {
        return this.measurementSdk.getMaxUserProperties(appId);
    }

    @NonNull
    @KeepForSdk
    @Override
    public List<ConditionalUserProperty> getConditionalUserProperties(@NonNull String origin, @NonNull String name) {
        List<ConditionalUserProperty> list = new ArrayList<>();
        // Each returned Bundle is converted by a_2.b; an empty result gives an empty list, never
        // null.
        Iterator<Bundle> it = this.measurementSdk
                .getConditionalUserProperties(origin, name)
                .iterator();
        while (it.hasNext()) {
            list.add(com.google.firebase.analytics.connector.internal.a_2.b(it.next()));
        }
        return list;
    }
}
