/*
 * Supplies a String from ConfigModule.getConfigPath. It has no dependency besides the module, so
 * get() simply calls it again each time.
 */
package ads.module;

import dagger.internal.Preconditions;

public final class NameFactory implements dagger.internal.Factory<String> {

    private final ConfigModule module;

    public NameFactory(ConfigModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideInstance(module);
    }

    public static NameFactory create(ConfigModule module) {
        return new NameFactory(module);
    }

    public static String provideInstance(ConfigModule module) {
        // A null path raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.getConfigPath());
    }
}
