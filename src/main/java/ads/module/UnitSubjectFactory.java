package ads.module;

import kotlin.Unit;

/**
 * Provides the Unit subject from ConfigModule.createUnitSubject. UnitEventFactory takes this type
 * as input.
 */
public final class UnitSubjectFactory implements lk.b_2<jl.c_2<Unit>> {
  private final ConfigModule module;

  public UnitSubjectFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public jl.c_2<Unit> get() {
    return provideUnitSubject(module);
  }

  public static UnitSubjectFactory create(ConfigModule module) {
    return new UnitSubjectFactory(module);
  }

  public static jl.c_2<Unit> provideUnitSubject(ConfigModule instance) {
    return lk.d_2.d(instance.createUnitSubject());
  }
}
