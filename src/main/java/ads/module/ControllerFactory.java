package ads.module;

import consent.ConsentDelegate;
import dagger.internal.Preconditions;
import handlers.ConsentListener;
import javax.inject.Provider;

/**
 * Builds ConsentListener from a ConsentDelegate; each get() pulls a delegate from viewProvider and
 * calls createConsentListener again.
 */
public final class ControllerFactory implements dagger.internal.Factory<ConsentListener> {

    private final AppModule module;
    private final Provider<ConsentDelegate> viewProvider;

    public ControllerFactory(
            AppModule module,
            Provider<ConsentDelegate> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public ConsentListener get() {
        return provideInstance(module, viewProvider.get());
    }

    public static ControllerFactory create(
            AppModule module,
            Provider<ConsentDelegate> viewProvider) {
        return new ControllerFactory(module, viewProvider);
    }

    public static ConsentListener provideInstance(
            AppModule module,
            ConsentDelegate view) {
        // A null listener from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.createConsentListener(
                        view));
    }
}
