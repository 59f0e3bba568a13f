/*
 * Supplies a String read from ConfigModule.getGameActivityName, with no other inputs.
 */
package ads.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringFactory implements Factory<String> {
  private final ConfigModule module;

  public StringFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideString(module);
  }

  public static StringFactory create(ConfigModule module) {
    return new StringFactory(module);
  }

  public static String provideString(ConfigModule instance) {
    // A null name throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.getGameActivityName());
  }
}
