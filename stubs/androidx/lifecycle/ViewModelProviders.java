// Stand-in for androidx.lifecycle.ViewModelProviders (AAR not served here): one view model of each class per
// fragment, created with its no-argument constructor and kept as long as the fragment lives.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewModelProviders {
    private static final Map<Fragment, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    private ViewModelProviders() {
    }

    public static ViewModelProvider of(Fragment fragment) {
        Map<Class<?>, ViewModel> store = STORES.get(fragment);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(fragment, store);
        }
        return new ViewModelProvider(store);
    }
}
