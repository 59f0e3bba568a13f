/*
 * Yields a ViewSizeListener that AdsUiModule.provideGameAdvtHandler makes from a GameScreen. The
 * GameScreen is taken from storeProvider on each get(), and no result is cached. A null from the
 * module raises NullPointerException.
 */
package ads.module;

import app.ads4.ViewSizeListener;
import dagger.internal.Preconditions;
import app.game2.GameScreen;
import javax.inject.Provider;

public final class ProcessorFactory implements dagger.internal.Factory<ViewSizeListener> {

    private final AdsUiModule module;
    private final Provider<GameScreen> storeProvider;

    public ProcessorFactory(
            AdsUiModule module,
            Provider<GameScreen> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    @Override
    public ViewSizeListener get() {
        return provideInstance(module, storeProvider.get());
    }

    public static ProcessorFactory create(
            AdsUiModule module,
            Provider<GameScreen> storeProvider) {
        return new ProcessorFactory(module, storeProvider);
    }

    public static ViewSizeListener provideInstance(
            AdsUiModule module,
            GameScreen persistence) {
        // The GameScreen arrives as persistence and is handed straight to the module.
        return Preconditions.checkNotNullFromProvides(
                module.provideGameAdvtHandler(
                        persistence));
    }
}
