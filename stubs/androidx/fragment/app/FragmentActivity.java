// Stand-in for androidx.fragment.app.FragmentActivity (AAR not served here): a ComponentActivity with a
// FragmentManager whose fragments follow the activity's lifecycle.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentActivity() {
    }

    public FragmentActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Called when a fragment has been attached to this activity, before its onCreate. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatch(Lifecycle.State.RESUMED);
        onResumeFragments();
    }

    /** Called once the fragments are resumed too. */
    protected void onResumeFragments() {
    }

    @Override
    protected void onPause() {
        fragments.dispatch(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatch(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }
}
