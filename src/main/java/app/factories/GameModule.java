/*
 * Supplies the objects a dagger graph draws from one GameScreen: five methods read a field of the
 * game passed to them, two call getters on the AppComponent, one builds a new Gson, and getGame
 * returns the game given at construction. The methods use their game argument, not the stored
 * field.
 */
package app.factories;

import com.google.gson.Gson;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.config.AppConfig;
import app.game2.GameScreen;
import lanvitec.placement.LanviTecListener;
import localization.LocalizationResolver;
import app.service.AppComponent;
import app.service.Settings2;

public class GameModule {

    private final GameScreen game;

    public GameModule(GameScreen game) {
        this.game = game;
    }

    Analyst providePlatformServices(AppComponent platformResolver) {
        return platformResolver.getAnalyticsLogger();
    }

    AppConfig provideAssets(GameScreen game) {
        return game.config;
    }

    SoundPlayer provideSettings(GameScreen game) {
        return game.lifecycleListener;
    }

    LanviTecListener providePlatformAdapter(AppComponent platformResolver) {
        return platformResolver.getAttributionSource();
    }

    public GameScreen getGame() {
        return game;
    }

    Gson provideGson() {
        return new Gson();
    }

    LocalizationResolver provideNetwork(GameScreen game) {
        return game.analytics;
    }

    AppComponent providePlatformResolver(GameScreen game) {
        AppComponent platformResolver = game.context;
        // The only null check in this module; it raises IllegalArgumentException before the
        // factory's own NullPointerException check can run.
        if (platformResolver == null) {
            throw new IllegalArgumentException("Game should contain PlatformResolver instance!");
        }
        return platformResolver;
    }

    Settings2 provideInputManager(GameScreen game) {
        return game.settings;
    }
}
