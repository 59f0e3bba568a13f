/*
 * Yields the SoundPlayer stored in the game's lifecycleListener field: get() fetches a GameScreen
 * from the provider, passes it to GameModule.provideSettings and rejects a null result with
 * dagger's checkNotNullFromProvides.
 */
package app.factories;

import app.audio.SoundPlayer;
import app.game2.GameScreen;

public final class ProvideSettingsFactory implements dagger.internal.Factory<SoundPlayer> {
    private final GameModule module;

    private final javax.inject.Provider<GameScreen> provider;

    public ProvideSettingsFactory(GameModule module, javax.inject.Provider<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideSettingsFactory create(GameModule module, javax.inject.Provider<GameScreen> provider) {
        return new ProvideSettingsFactory(module, provider);
    }

    public static SoundPlayer provideSettings(GameModule instance, GameScreen game) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettings(game));
    }

    @Override
    public SoundPlayer get() {
        // Each call rereads the field, so a later change to lifecycleListener is seen.
        return provideSettings(module, provider.get());
    }
}
