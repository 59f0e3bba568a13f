// Stand-in for AndEngine's engine options (org.anddev.andengine, not served here): full screen,
// orientation, audio options and camera, and two flags that a(boolean) and b(boolean) switch (their
// callers do not say what they are).
package org.anddev.andengine.engine;

public class EngineOptions {
    private final boolean fullScreen;
    private final ScreenOrientation orientation;
    private final AudioOptions audio;
    private final Camera camera;
    private boolean a;
    private boolean b;

    public EngineOptions(boolean fullScreen, ScreenOrientation orientation, AudioOptions audio, Camera camera) {
        this.fullScreen = fullScreen;
        this.orientation = orientation;
        this.audio = audio;
        this.camera = camera;
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }
}
