// Stand-in for androidx.fragment.app.FragmentManager (AAR not served here): runs committed transactions
// on the main thread (at once for commitNow and executePendingTransactions), adds fragment views to their
// containers, shows dialog fragments, and keeps every fragment at its activity's lifecycle state.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        // Runs pending transactions first, so a just-committed fragment is found; the library does
        // not, and misses it until they run.
        executePendingTransactions();
        for (Fragment fragment : fragments) {
            if (tag != null && tag.equals(fragment.tag)) return fragment;
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        executePendingTransactions();
        for (Fragment fragment : fragments) {
            if (fragment.containerId == id) return fragment;
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public boolean isStateSaved() {
        // Always false here; the library reports true once the activity has saved its state, after
        // which commit throws.
        return false;
    }

    public boolean isDestroyed() {
        return state == Lifecycle.State.DESTROYED;
    }

    public boolean executePendingTransactions() {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        return ran;
    }

    void enqueue(Runnable transaction) {
        pending.add(transaction);
        handler.post(this::executePendingTransactions);
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (fragments.contains(fragment) || state == Lifecycle.State.DESTROYED) return;
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.performCreate(host, this);
        fragment.moveTo(state.isAtLeast(Lifecycle.State.CREATED) ? state : Lifecycle.State.CREATED);
    }

    void removeFragment(Fragment fragment) {
        if (fragments.remove(fragment)) {
            fragment.moveTo(Lifecycle.State.DESTROYED);
        }
    }

    /** Moves every fragment to the activity's new state; a destroyed activity removes them all. */
    void dispatch(Lifecycle.State newState) {
        state = newState;
        if (newState.isAtLeast(Lifecycle.State.STARTED)) executePendingTransactions();
        for (Fragment fragment : getFragments()) {
            if (newState == Lifecycle.State.DESTROYED) {
                removeFragment(fragment);
            } else {
                fragment.moveTo(newState);
            }
        }
    }
}
