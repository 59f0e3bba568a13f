/*
 * Runs a libGDX Android backend inside an AppCompatActivity. initializeForView builds the backend
 * pieces, publishes them in the static Gdx fields and returns the view to show. The activity
 * callbacks then pause and resume graphics, input and audio in a fixed order. Runnables and both
 * listener arrays are guarded by locking on the arrays themselves. The focus fields hold back
 * resuming audio until the window has focus.
 */
package com.badlogic.gdx.backends.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * libGDX's AndroidApplication (backend 1.11.0) on an AppCompatActivity, so that the game activity
 * can be handed on as an AppCompatActivity and show dialog fragments. The game's view comes from
 * initializeForView; subclasses may replace the audio and the files through getAudio and getFiles.
 *
 * The GL surface needs a device with OpenGL ES 2.0. Where the system reports none (as on the JVM
 * host that runs the tests), no surface and no input are made: the view is an empty placeholder and
 * this backend renders no frames; audio, files, net and the lifecycle work as on a device.
 */
public class DradarioAndroidApplication extends AppCompatActivity implements AndroidApplicationBase {
    /**
     * The reqGlEsVersion format keeps the major version in the upper 16 bits and the minor in the
     * lower. So 0x20000 is 2.0, and a 3.0 device (0x30000) also passes the >= test.
     */
    private static final int GLES_2_0 = 0x20000;

    protected AndroidGraphics graphics;
    protected AndroidInput input;
    protected AndroidAudio audio;
    protected AndroidFiles files;
    protected AndroidNet net;
    protected AndroidClipboard clipboard;
    protected ApplicationListener listener;
    public Handler handler;
    protected boolean firstResume = true;
    /**
     * postRunnable fills this array under its lock, and the render loop moves the entries to
     * executedRunnables to run them.
     */
    protected final Array<Runnable> runnables = new Array<>();
    protected final Array<Runnable> executedRunnables = new Array<>();
    /**
     * Guarded by synchronizing on the array itself in add, remove and the dispose loop of onPause.
     */
    protected final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<>(LifecycleListener.class);
    private final Array<AndroidEventListener> androidEventListeners = new Array<>();
    protected int logLevel = LOG_INFO;
    protected ApplicationLogger applicationLogger;
    protected boolean useImmersiveMode = false;
    /**
     * Set only in init when GL ES 2.0 is missing. In that case initializeForView returns this
     * view.
     */
    private View placeholderView;
    /**
     * The value is -1 before any focus change, 1 after focus is gained and 0 after it is lost.
     * onResume resumes audio at once only for -1 or 1.
     */
    private int wasFocusChanged = -1;
    /**
     * onResume sets this when audio has to wait for focus. The next focus gain resumes the audio
     * and clears the flag.
     */
    private boolean isWaitingForAudio = false;

    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    /**
     * Until this runs, every backend field and getter is null.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        init(listener, config);
        return graphics != null ? graphics.getView() : placeholderView;
    }

    private void init(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // On older API levels init stops here with an exception, before the logger or any other
        // field is set.
        if (this.getVersion() < MINIMUM_SDK) {
            throw new GdxRuntimeException("libGDX requires Android API Level " + MINIMUM_SDK + " or later.");
        }
        setApplicationLogger(new AndroidApplicationLogger());
        // Natives, graphics and input are created only on a GL ES 2.0 device. Input is built after
        // graphics because createInput reads graphics.view.
        if (hasOpenGles20()) {
            GdxNativesLoader.load();
            graphics = new AndroidGraphics(this, config,
                    config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
            input = createInput(this, this, graphics.view, config);
        } else {
            // Without GL, graphics and input stay null for the life of the activity, and every
            // later use of them is guarded by a null check.
            placeholderView = new View(this);
        }
        audio = createAudio(this, config);
        files = createFiles();
        net = new AndroidNet(this, config);
        this.listener = listener;
        // The Handler is bound to the looper of the thread that called init. exit() posts finish()
        // on it.
        this.handler = new Handler();
        this.useImmersiveMode = config.useImmersiveMode;
        this.clipboard = new AndroidClipboard(this);

        // Add a specialized audio lifecycle listener
        addLifecycleListener(new LifecycleListener() {
            // resume is left empty because onResume and onWindowFocusChanged decide when audio
            // restarts.
            @Override
            public void resume() {
                // No need to resume audio here
            }

            @Override
            public void pause() {
                audio.pause();
            }

            // Runs when the lifecycle listeners are disposed. With GL that happens in the render
            // loop; without GL it happens in onPause while the activity finishes.
            @Override
            public void dispose() {
                audio.dispose();
            }
        });

        // Publishes this backend in the static Gdx fields. Without GL ES 2.0, Gdx.input and
        // Gdx.graphics are set to null here.
        Gdx.app = this;
        Gdx.input = this.getInput();
        Gdx.audio = this.getAudio();
        Gdx.files = this.getFiles();
        Gdx.graphics = this.getGraphics();
        Gdx.net = this.getNet();

        // FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible. No WakeLock object
        // is held.
        createWakeLock(config.useWakelock);
        useImmersiveMode(this.useImmersiveMode);
        // The visibility listener is registered only when immersive mode is on and the API level
        // is KitKat or later.
        if (this.useImmersiveMode && getVersion() >= Build.VERSION_CODES.KITKAT) {
            AndroidVisibilityListener vlistener = new AndroidVisibilityListener();
            vlistener.createListener(this);
        }

        // detect an already connected bluetooth keyboardAvailable
        if (input != null && getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            input.setKeyboardAvailable(true);
        }
    }

    private boolean hasOpenGles20() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        // A missing ActivityManager or ConfigurationInfo counts as no GL ES 2.0, which selects the
        // placeholder path.
        return info != null && info.reqGlEsVersion >= GLES_2_0;
    }

    protected void createWakeLock(boolean use) {
        if (use) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are set again on every focus change, whether focus is gained or lost.
        useImmersiveMode(this.useImmersiveMode);
        if (hasFocus) {
            this.wasFocusChanged = 1;
            // Completes an audio resume that onResume put off because the window had no focus yet.
            if (this.isWaitingForAudio) {
                this.audio.resume();
                this.isWaitingForAudio = false;
            }
        } else {
            this.wasFocusChanged = 0;
        }
    }

    @Override
    public void useImmersiveMode(boolean use) {
        // Does nothing when immersive mode is off or the API level is below KitKat. The flags are
        // never cleared here, so passing false does not leave immersive mode.
        if (!use || getVersion() < Build.VERSION_CODES.KITKAT) return;
        View view = getWindow().getDecorView();
        int code = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(code);
    }

    @Override
    protected void onPause() {
        // With GL, continuous rendering is forced around graphics.pause(). Input is then paused,
        // and caches and graphics are destroyed if finishing. The earlier rendering mode and
        // enforce flag are restored before the surface view is paused.
        if (graphics != null) {
            boolean isContinuous = graphics.isContinuousRendering();
            boolean isContinuousEnforced = AndroidGraphics.enforceContinuousRendering;

            // from here we don't want non continuous rendering
            AndroidGraphics.enforceContinuousRendering = true;
            graphics.setContinuousRendering(true);
            // calls to setContinuousRendering(false) from other thread (ex: GLThread)
            // will be ignored at this point...
            graphics.pause();

            input.onPause();

            // Only a finishing activity drops the managed GL caches and destroys graphics. A plain
            // pause keeps them for the next resume.
            if (isFinishing()) {
                graphics.clearManagedCaches();
                graphics.destroy();
            }

            AndroidGraphics.enforceContinuousRendering = isContinuousEnforced;
            graphics.setContinuousRendering(isContinuous);

            graphics.onPauseGLSurfaceView();
        } else if (audio != null) {
            // Without a GL thread no frame loop pauses or disposes the lifecycle listeners, the audio among them.
            audio.pause();
            // audio.pause() above runs on every pause. Only a finishing activity also disposes the
            // listeners, and one of them is the audio listener from init.
            if (isFinishing()) {
                synchronized (lifecycleListeners) {
                    for (int i = 0; i < lifecycleListeners.size; i++) {
                        lifecycleListeners.get(i).dispose();
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Without a GL surface this backend runs no frames, so it leaves Gdx to the backend that
        // runs the game.
        if (graphics != null) {
            Gdx.app = this;
            Gdx.input = this.getInput();
            Gdx.audio = this.getAudio();
            Gdx.files = this.getFiles();
            Gdx.graphics = this.getGraphics();
            Gdx.net = this.getNet();
        }

        if (input != null) input.onResume();

        if (graphics != null) {
            graphics.onResumeGLSurfaceView();
        }

        // The first onResume follows creation, so graphics.resume() runs only from the second
        // resume on.
        if (!firstResume) {
            if (graphics != null) graphics.resume();
        } else
            firstResume = false;

        // Example: after focus was lost (0), onResume leaves isWaitingForAudio true, and
        // onWindowFocusChanged(true) resumes the audio later. For -1 or 1 the audio resumes here
        // at once.
        this.isWaitingForAudio = true;
        if (this.wasFocusChanged == 1 || this.wasFocusChanged == -1) {
            if (audio != null) this.audio.resume();
            this.isWaitingForAudio = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        // Heap in use: the JVM's total heap minus its free part, in bytes.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        // Bytes allocated on the native heap, as android.os.Debug reports them.
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Each call wraps a new AndroidPreferences around the private SharedPreferences of that
        // name, so two calls with one name read and write the same store.
        return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // requestRendering makes a non-continuous renderer draw a frame, so the runnable runs
        // without waiting for other input. Gdx.graphics is null when no GL was found, hence the
        // check.
        synchronized (runnables) {
            runnables.add(runnable);
            if (Gdx.graphics != null) Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        boolean keyboardAvailable = false;
        // Only HARDKEYBOARDHIDDEN_NO counts as a keyboard; YES and UNDEFINED both clear the flag.
        if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) keyboardAvailable = true;
        if (input != null) input.setKeyboardAvailable(keyboardAvailable);
    }

    @Override
    public void exit() {
        // finish() runs on the handler's thread rather than the caller's, so exit() may be called
        // from any thread, the GL thread included.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DradarioAndroidApplication.this.finish();
            }
        });
    }

    @Override
    public void debug(String tag, String message) {
        // Each log method passes only when logLevel is at or above its own level. With the default
        // LOG_INFO, debug output is dropped while log and error pass.
        if (logLevel >= LOG_DEBUG) getApplicationLogger().debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) getApplicationLogger().debug(tag, message, exception);
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) getApplicationLogger().log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) getApplicationLogger().log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) getApplicationLogger().error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) getApplicationLogger().error(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        // No range check is made. Any value below LOG_ERROR silences all three kinds of output.
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward events to our listeners if there are any installed
        synchronized (androidEventListeners) {
            for (int i = 0; i < androidEventListeners.size; i++) {
                androidEventListeners.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Adds an event listener for Android specific event such as onActivityResult(...). */
    public void addAndroidEventListener(AndroidEventListener listener) {
        synchronized (androidEventListeners) {
            androidEventListeners.add(listener);
        }
    }

    /** Removes an event listener for Android specific event such as onActivityResult(...). */
    public void removeAndroidEventListener(AndroidEventListener listener) {
        synchronized (androidEventListeners) {
            androidEventListeners.removeValue(listener, true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return this.getWindow();
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        return new DefaultAndroidAudio(context, config);
    }

    @Override
    public AndroidInput createInput(Application activity, Context context, Object view, AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(this, this, graphics.view, config);
    }

    protected AndroidFiles createFiles() {
        this.getFilesDir(); // workaround for Android bug #10515463
        return new DefaultAndroidFiles(this.getAssets(), this, true);
    }
}
