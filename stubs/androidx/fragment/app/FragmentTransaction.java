// Stand-in for androidx.fragment.app.FragmentTransaction (AAR not served here): records add, replace,
// remove, show and hide, and hands them to its FragmentManager on commit.
package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> manager.addFragment(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> {
            for (Fragment old : manager.getFragments()) {
                if (old.containerId == containerViewId && old != fragment) manager.removeFragment(old);
            }
            manager.addFragment(fragment, containerViewId, tag);
        });
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.removeFragment(fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(() -> setVisibility(fragment, View.VISIBLE));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(() -> setVisibility(fragment, View.GONE));
        return this;
    }

    private static void setVisibility(Fragment fragment, int visibility) {
        if (fragment.getView() != null) fragment.getView().setVisibility(visibility);
    }

    public FragmentTransaction addToBackStack(String name) {
        // Ignored: no back stack, so Back does not undo the transaction as with the library.
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        // Animations are ignored here.
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return this;
    }

    public int commit() {
        manager.enqueue(this::run);
        // Always 0; the library returns -1 unless added to the back stack.
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        manager.executePendingTransactions();
        run();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private void run() {
        for (Runnable op : ops) op.run();
    }
}
