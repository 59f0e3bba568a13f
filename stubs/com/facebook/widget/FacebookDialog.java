// Stand-in for the old Facebook SDK's FacebookDialog (SDK 3, not served here): only the callback type
// that UiLifecycleHelper hands a dialog's result to.
package com.facebook.widget;

import android.os.Bundle;

public final class FacebookDialog {
    private FacebookDialog() {}

    public interface Callback {
        void onComplete(Bundle data);

        void onError(Exception error);
    }
}
