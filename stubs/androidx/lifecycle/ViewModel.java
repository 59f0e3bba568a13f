// Stand-in for androidx.lifecycle.ViewModel (AAR not served here): state kept for one fragment.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
