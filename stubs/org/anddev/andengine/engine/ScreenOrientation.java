// Stand-in for AndEngine's screen orientation option (org.anddev.andengine, not served here).
package org.anddev.andengine.engine;

public enum ScreenOrientation {
    PORTRAIT
}
