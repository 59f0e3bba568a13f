/*
 * Supplies Gson through GameModule.provideGson, which constructs a fresh instance, so each get()
 * returns a new Gson object after dagger's null check.
 */
package app.factories;

import com.google.gson.Gson;

public final class ProvideGsonFactory implements dagger.internal.Factory<Gson> {
    private final GameModule module;

    public ProvideGsonFactory(GameModule module) {
        this.module = module;
    }

    public static ProvideGsonFactory create(GameModule module) {
        return new ProvideGsonFactory(module);
    }

    public static Gson provideGson(GameModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGson());
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }
}
