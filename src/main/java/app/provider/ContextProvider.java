/*
 * Dagger factory that supplies the clock from ProviderModule.provideClock and rejects a null
 * result. A single shared factory is created lazily through the nested holder class.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Clock> {
    public static ContextProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Clock provideInstance() {
        // If the module returns null, this throws with the given message instead of returning it.
        return Preconditions.checkNotNull(ProviderModule.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideInstance();
    }

    private static final class InstanceHolder {
        private static final ContextProvider INSTANCE = new ContextProvider();
    }
}
