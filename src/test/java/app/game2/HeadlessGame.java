package app.game2;

import android.os.Looper;
import app.config.PrefsManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.mockito.Answers;
import org.mockito.Mockito;
import org.robolectric.Shadows;

/**
 * Runs a libGDX game on the headless backend inside a Robolectric test, with a Mockito GL20 in
 * place of the GPU. The host (the activity that built the game) stays the platform: Gdx.app
 * answers for its own interfaces and Gdx.files reads its files (the app's assets).
 */
public final class HeadlessGame {

    private final HeadlessApplication app;

    private HeadlessGame(HeadlessApplication app) {
        this.app = app;
    }

    /**
     * Starts the game; the host's app interfaces (promo callback, ready state, banner flag, ...)
     * are reached through Gdx.app, like on the device where the activity is the Application.
     */
    public static HeadlessGame start(ApplicationListener game, Object host, Files files) throws Exception {
        return start(game, host, files, null);
    }

    /** As above, with the given Audio in place of the backend's silent one (null keeps it). */
    public static HeadlessGame start(ApplicationListener game, Object host, Files files, Audio audio) throws Exception {
        // A start is a new process: the game's preferences singleton binds to this host anew.
        Field prefs = PrefsManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 30;
        ApplicationListener hosted = new ApplicationListener() {
            @Override public void create() {
                Gdx.gl = Gdx.gl20 = stubGl();
                Gdx.app = hostedApp(Gdx.app, host);
                if (files != null) Gdx.files = files;
                if (audio != null) Gdx.audio = audio;
                game.create();
            }
            @Override public void resize(int width, int height) { game.resize(width, height); }
            @Override public void render() { game.render(); }
            @Override public void pause() { game.pause(); }
            @Override public void resume() { game.resume(); }
            @Override public void dispose() { game.dispose(); }
            @Override public String toString() { return game.toString(); }
        };
        return new HeadlessGame(new HeadlessApplication(hosted, config));
    }

    /** Runs the task on the game's thread and returns its result. */
    public <T> T onGameThread(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        app.postRunnable(future);
        // A game loop that died never runs the task: the wait fails instead of hanging.
        if (!waitFor(future::isDone, 60)) throw new IllegalStateException("The game loop did not run the task");
        return future.get();
    }

    /** Waits until the condition holds, letting the Android main looper run meanwhile. */
    public boolean waitFor(BooleanSupplier condition, long seconds) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            if (condition.getAsBoolean()) return true;
            idle(50);
        }
        return condition.getAsBoolean();
    }

    public void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        app.exit();
    }

    /** The lifecycle listeners registered with the backend; read them on the game's thread. */
    @SuppressWarnings("unchecked")
    public Array<LifecycleListener> lifecycleListeners() throws Exception {
        Field listeners = HeadlessApplication.class.getDeclaredField("lifecycleListeners");
        listeners.setAccessible(true);
        return (Array<LifecycleListener>) listeners.get(app);
    }

    private static GL20 stubGl() {
        return Mockito.mock(GL20.class, inv -> {
            String name = inv.getMethod().getName();
            if (name.matches("glGet(Shader|Program)iv")) ((IntBuffer) inv.getArgument(2)).put(0, 1);
            if (name.matches("glCreate(Shader|Program)")) return 1;
            if (inv.getMethod().getReturnType() == String.class) return "a" + inv.getArgument(1);
            return Answers.RETURNS_DEFAULTS.answer(inv);
        });
    }

    /**
     * libGDX's own calls go to the headless backend, the app's interfaces to the host; an Android
     * host also keeps the preferences, in its SharedPreferences.
     */
    private static Application hostedApp(Application backend, Object host) {
        Set<Class<?>> types = new LinkedHashSet<>();
        types.add(Application.class);
        for (Class<?> c = host == null ? null : host.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                String p = i.getName();
                if (!(p.startsWith("android") || p.startsWith("java") || p.startsWith("com.badlogic") || p.startsWith("kotlin"))) types.add(i);
            }
        }
        return (Application) Proxy.newProxyInstance(HeadlessGame.class.getClassLoader(), types.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    boolean hostPrefs = host instanceof Application && method.getName().equals("getPreferences");
                    Object target = method.getDeclaringClass().isInstance(backend) && !hostPrefs ? backend : host;
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
