// Stand-in for AndEngine's layout game activity (org.anddev.andengine, not served here): an activity
// that takes its engine from getLibraryConfig() when created and shows the layout that holds the render
// surface (initEngineView); on its first resume it loads the game: configureDisplay(), then the scene
// that createGameScene() gives goes on the engine, then onEngineReady2(). Nothing is drawn: the engine
// stand-in runs no render loop.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.GameEngine;
import org.anddev.andengine.engine.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends Activity {
    protected GameEngine engine;
    protected RenderSurfaceView renderSurfaceView;
    private boolean gameLoaded;

    public abstract GameEngine getLibraryConfig();

    public abstract void configureDisplay();

    public abstract Scene createGameScene();

    public abstract void onEngineReady2();

    protected abstract int getLayoutResId();

    protected abstract int getRenderSurfaceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = getLibraryConfig();
        initEngineView();
    }

    protected void initEngineView() {
        setContentView(getLayoutResId());
        renderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!gameLoaded) {
            gameLoaded = true;
            configureDisplay();
            engine.setScene(createGameScene());
            onEngineReady2();
        }
    }
}
