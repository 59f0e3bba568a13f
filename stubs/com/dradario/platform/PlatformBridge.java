// Stand-in for the maker's platform bridge (com.dradario.platform, not served here): the game's way
// to its activity. The game of this program calls nothing on it; it keeps the activity.
package com.dradario.platform;

import android.app.Activity;

public class PlatformBridge {
    private final Activity activity;

    public PlatformBridge(Activity activity) {
        this.activity = activity;
    }
}
