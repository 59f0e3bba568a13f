// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, an AAR not served here): holds the
// owner's state and tells each observer of every event, bringing late observers up to the current state.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver wrapped = Lifecycling.lifecycleEventObserver(observer);
        // A repeated add replaces the wrapper and replays catch-up events here; the library
        // ignores it.
        observers.put(observer, wrapped);
        State reached = State.INITIALIZED;
        while (reached.compareTo(state) < 0 && state != State.DESTROYED) {
            Event up = Event.upFrom(reached);
            wrapped.onStateChanged(owner, up);
            reached = up.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        while (state.compareTo(next) < 0) {
            handleLifecycleEvent(Event.upFrom(state));
        }
        // INITIALIZED to DESTROYED silently stops here; the library throws IllegalStateException.
        while (state.compareTo(next) > 0 && state != State.INITIALIZED) {
            handleLifecycleEvent(Event.downFrom(state));
        }
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
            observer.onStateChanged(owner, event);
        }
    }
}
