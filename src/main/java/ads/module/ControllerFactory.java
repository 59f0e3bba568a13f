/*
 * Factory for the ConsentSdk that AppModule.createConsentListener builds from a ConsentListener.
 * The static provideInstance can be called directly with a listener already in hand, and create
 * does the same as the constructor.
 */
package ads.module;

import consent.navigation.ConsentListener;
import dagger.internal.Preconditions;
import he.ConsentSdk;
import javax.inject.Provider;

/**
 * Builds ConsentSdk from a ConsentListener; each get() pulls a delegate from viewProvider and
 * calls createConsentListener again.
 */
public final class ControllerFactory implements dagger.internal.Factory<ConsentSdk> {

    private final AppModule module;
    private final Provider<ConsentListener> viewProvider;

    public ControllerFactory(
            AppModule module,
            Provider<ConsentListener> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public ConsentSdk get() {
        return provideInstance(module, viewProvider.get());
    }

    public static ControllerFactory create(
            AppModule module,
            Provider<ConsentListener> viewProvider) {
        return new ControllerFactory(module, viewProvider);
    }

    public static ConsentSdk provideInstance(
            AppModule module,
            ConsentListener view) {
        // A null ConsentSdk from the module becomes a NullPointerException instead of reaching the
        // caller.
        return Preconditions.checkNotNullFromProvides(
                module.createConsentListener(
                        view));
    }
}
