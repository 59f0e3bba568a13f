/*
 * Dagger-style factory that builds this package's SessionNumberProvider by wrapping a
 * provider.SessionNumberProvider. The source comes from the injected Provider, and get builds
 * through the static provideInstance.
 */
package app.chords2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChordsScreenFactory implements Factory<SessionNumberProvider> {
    private final Provider<? extends provider.SessionNumberProvider> sourceProvider;

    public ChordsScreenFactory(Provider<? extends provider.SessionNumberProvider> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChordsScreenFactory create(Provider<? extends provider.SessionNumberProvider> sourceProvider) {
        return new ChordsScreenFactory(sourceProvider);
    }

    public static SessionNumberProvider provideInstance(provider.SessionNumberProvider source) {
        return new SessionNumberProvider(source);
    }

    @Override
    public SessionNumberProvider get() {
        // Each get pulls a fresh source and wraps it in a new instance, so nothing is cached here.
        return provideInstance(sourceProvider.get());
    }
}
