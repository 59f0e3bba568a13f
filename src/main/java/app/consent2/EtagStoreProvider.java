/*
 * Acts as a Dagger factory for ConsentChecker: the provider itself is one lazily created instance
 * kept in a nested holder class, while every get or create call builds a fresh ConsentChecker.
 */
package app.consent2;

import dagger.internal.Factory;

public final class EtagStoreProvider implements Factory<ConsentChecker> {
    @Override
    public ConsentChecker get() {
        return create();
    }

    public static EtagStoreProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public static ConsentChecker create() {
        return new ConsentChecker();
    }


    private static final class SingletonHolder {
        private static final EtagStoreProvider INSTANCE = new EtagStoreProvider();

        static EtagStoreProvider getInstance() { return INSTANCE; }
    }
}
