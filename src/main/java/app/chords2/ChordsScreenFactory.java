package app.chords2;

import dagger.internal.Factory;
import javax.inject.Provider;
import sessioncount.SessionNumberSource;

/**
 * Provides SessionNumberProvider. Every get() builds a new provider from a fresh
 * sourceProvider.get(), with no caching.
 */
public final class ChordsScreenFactory implements Factory<SessionNumberProvider> {
    private final Provider<SessionNumberSource> sourceProvider;

    public ChordsScreenFactory(Provider<SessionNumberSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChordsScreenFactory create(Provider<SessionNumberSource> sourceProvider) {
        return new ChordsScreenFactory(sourceProvider);
    }

    /**
     * Static, so a provider can be built without a factory instance.
     */
    public static SessionNumberProvider provideInstance(SessionNumberSource source) {
        return new SessionNumberProvider(source);
    }

    @Override
    public SessionNumberProvider get() {
        return provideInstance(sourceProvider.get());
    }
}
