// Stand-in for AndEngine's engine (org.anddev.andengine, not served here): it holds the scene it shows,
// the activity and modules it was given, and whether it runs. It runs no update or render loop.
package org.anddev.andengine.engine;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GameEngine {
    private final EngineOptions options;
    private final List<ExtraModule> modules = new ArrayList<>();
    private Activity activity;
    private Scene scene;
    private boolean running;

    public GameEngine(EngineOptions options) {
        this.options = options;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void addModule(ExtraModule module) {
        modules.add(module);
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
