// Stand-in for androidx.fragment.app.Fragment (AAR not served here): a piece of an activity's UI whose
// lifecycle its FragmentManager drives; its view goes into the container the transaction named.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    FragmentActivity host;
    FragmentManager manager;
    ViewGroup container;
    int containerId;
    String tag;
    private Bundle arguments;
    private View view;

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        // Returns the fragment itself, so view observers live until onDestroy; the library gives a
        // separate owner that ends at onDestroyView and throws when there is no view.
        return this;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Bundle requireArguments() {
        if (arguments == null) throw new IllegalStateException("Fragment " + this + " has no arguments.");
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final FragmentManager getParentFragmentManager() {
        if (manager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return manager;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public View getView() {
        return view;
    }

    /** Fragments here are added to activities only, so none has a parent fragment. */
    public final Fragment getParentFragment() {
        return null;
    }

    public final View requireView() {
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView().");
        return view;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    public final boolean isAdded() {
        return host != null;
    }

    public final boolean isResumed() {
        return lifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && view != null && view.getVisibility() == View.VISIBLE;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // The activity starts it with the code unchanged; the library tags the code so the result
        // reaches this fragment's onActivityResult.
        requireActivity().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Attaches and creates the fragment and builds its view into its container. */
    void performCreate(FragmentActivity activity, FragmentManager fragmentManager) {
        host = activity;
        manager = fragmentManager;
        onAttach(activity);
        activity.onAttachFragment(this);
        // Always null here; the library passes the saved state back after recreation.
        onCreate(null);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
        view = createView(getLayoutInflater(), container);
        if (view != null && container != null) {
            container.addView(view);
        }
        if (view != null) {
            onViewCreated(view, null);
        }
        onActivityCreated(null);
    }

    View createView(LayoutInflater inflater, ViewGroup parent) {
        return onCreateView(inflater, parent, null);
    }

    /** Moves the fragment one step up or down towards the state of its activity. */
    void moveTo(Lifecycle.State target) {
        Lifecycle.State state = lifecycle.getCurrentState();
        if (state == Lifecycle.State.CREATED && target.isAtLeast(Lifecycle.State.STARTED)) {
            onStart();
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            moveTo(target);
        } else if (state == Lifecycle.State.STARTED && target == Lifecycle.State.RESUMED) {
            onResume();
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else if (state == Lifecycle.State.RESUMED && target != Lifecycle.State.RESUMED) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            onPause();
            moveTo(target);
        } else if (state == Lifecycle.State.STARTED && !target.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            onStop();
            moveTo(target);
        } else if (state == Lifecycle.State.CREATED && target == Lifecycle.State.DESTROYED) {
            onDestroyView();
            if (view != null && container != null) {
                container.removeView(view);
            }
            view = null;
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            onDestroy();
            onDetach();
            host = null;
        }
    }
}
