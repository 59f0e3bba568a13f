// Stand-in for androidx.appcompat.app.AppCompatActivity (AAR not served here): a FragmentActivity; the
// window has no support action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
    }

    public AppCompatActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    /** The stand-in's windows have no support action bar. */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
