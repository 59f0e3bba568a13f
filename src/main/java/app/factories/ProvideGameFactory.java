/*
 * Returns the GameScreen stored in GameModule through getGame; because it is checked for null on
 * every get(), a module built with a null game fails here instead of in a consumer.
 */
package app.factories;

import app.game2.GameScreen;

public final class ProvideGameFactory implements dagger.internal.Factory<GameScreen> {
    private final GameModule module;

    public ProvideGameFactory(GameModule module) {
        this.module = module;
    }

    public static ProvideGameFactory create(GameModule module) {
        return new ProvideGameFactory(module);
    }

    public static GameScreen provideGame(GameModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getGame());
    }

    @Override
    public GameScreen get() {
        return provideGame(module);
    }
}
