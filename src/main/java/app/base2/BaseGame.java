/*
 * Base libGDX application that forwards each lifecycle callback to a ScreenHolder. The constructor
 * stores the screen size in static fields, and create() builds the AssetManager and the settings
 * object before running the onCreated() hook. Subclasses can therefore rely on both inside
 * onCreated() but not in their constructors.
 */
package app.base2;

import app.config.AppConfig;
import app.config.PrefsManager;
import app.config.SettingsBase;
import app.screen.ScreenHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import org.jetbrains.annotations.NotNull;

public abstract class BaseGame implements ApplicationListener {

	/**
	 * Static, so the most recently constructed game sets these values for every reader.
	 */
	public static float screenWidth;
	public static float screenHeight;
	public AssetManager assets;
	@NotNull
	public final AppConfig config;
	@NotNull
	public final ScreenHolder screenManager;
	protected SettingsBase screen;

	public BaseGame(@NotNull final AppConfig config, final float w, final float h) {
		this.config = config;
		screenManager = new ScreenHolder();
		screenHeight = h;
		screenWidth = w;
	}

	public SettingsBase getScreen() {
		return screen;
	}

	// Hook for subclasses, called at the end of create().
	protected void onCreated() {

	}

	@Override
	public void create() {
		if (config.isEnabled()) {
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
		}
		assets = new AssetManager();
		// assets is null until this point, so nothing can be loaded through it before create()
		// runs.
		Texture.setAssetManager(assets);
		PrefsManager bp = PrefsManager.getInstance();
		screen = new SettingsBase(bp);
		// The start count is bumped and the configured version is stored on every launch, then
		// persisted at once.
		screen.incrementStartCount();
		screen.setVersionCode(config.getCount());
		screen.save();
		onCreated();
	}

	@Override
	public void dispose() {
		screenManager.dispose();
		final AssetManager assets = this.assets;
		// Null when create() never ran.
		if (assets != null) {
			assets.dispose();
		}
	}

	@Override
	public void pause() {
		screenManager.pause();
	}

	@Override
	public void render() {
		// Caps the frame delta at 1/30 s, so a 0.2 s stall advances the screens by only about
		// 0.033 s.
		screenManager.render(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
	}

	@Override
	public void resize(int width, int height) {
		screenManager.resize(width, height);
	}

	@Override
	public void resume() {
		screenManager.resume();
		// show() follows resume() so the current screen is shown again after returning from pause.
		screenManager.show();
	}

	public abstract String getTitle();

	@Override
	public String toString() {
		return getTitle();
	}
}
