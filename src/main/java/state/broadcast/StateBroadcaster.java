/*
 * Base class for sources that turn system broadcasts into state updates for listeners.
 * setListening registers a receiver for the filter while listening is on or listeners exist, and
 * unregisters it once neither holds. Subclasses decode intents in handleIntent and push the
 * results through notifyListeners. The methods that touch the receiver or notify listeners
 * synchronize on the instance.
 */
package state.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import events.EventSource;

import common.Product;

public abstract class StateBroadcaster<StateT> {
    protected final Set<StateListener<StateT>> listeners;
    public final EventSource source;
    private final IntentFilter filter;
    private final Context context;
    private ReceiverAdapter receiver;
    private volatile boolean listening;

    protected StateBroadcaster(EventSource source, IntentFilter filter, Context context) {
        this.listeners = new HashSet<>();
        this.receiver = null;
        this.listening = false;
        this.source = source;
        this.filter = filter;
        // Registration uses the context returned by Product.getApplicationContext, not the one
        // passed in.
        this.context = Product.getApplicationContext(context);
    }

    private void updateReceiver() {
        // The receiver == null check prevents registering twice. Each registration uses a fresh
        // adapter.
        if ((listening || !listeners.isEmpty()) && receiver == null) {
            context.registerReceiver(receiver = new ReceiverAdapter(this), filter);
        }
        if (!listening && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the reference lets a later call register again.
            receiver = null;
        }
    }

    /**
     * Notifies all listeners of the given state.
     */
    public final synchronized void notifyListeners(StateT state) {
        // Iterates over a copy, so a listener can change the set during its callback without
        // ConcurrentModificationException.
        for (StateListener<StateT> listener : new HashSet<>(this.listeners)) {
            listener.onChanged(state);
        }
    }

    /**
     *  Sets a flag that indicates whether the state broadcaster is listening.
     * @param listening The flag.
     */
    public final synchronized void setListening(boolean listening) {
        this.listening = listening;
        this.updateReceiver();
    }

    /**
     * Returns whether the receiver is registered.
     */
    public final boolean isReceiverRegistered() {
        synchronized (this) {
            return receiver != null;
        }
    }

    /**
     * Called by ReceiverAdapter for each matching broadcast, and not synchronized here.
     */
    protected abstract void handleIntent(Context context, Intent intent);
}
