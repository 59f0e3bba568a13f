package ads.module;

import kotlin.Unit;

/**
 * Turns the Unit subject into the stream that ConfigModule.toObservable returns.
 */
public final class UnitEventFactory implements lk.b_2<mk.k_2<Unit>> {
  private final ConfigModule module;

  private final kl.a_2<jl.c_2<Unit>> subject;

  public UnitEventFactory(ConfigModule module, kl.a_2<jl.c_2<Unit>> subject) {
    this.module = module;
    this.subject = subject;
  }

  @Override
  public mk.k_2<Unit> get() {
    // The subject comes from its own holder and is fetched on each get(). This class never builds
    // it.
    return provideUnitEvent(module, subject.get());
  }

  public static UnitEventFactory create(ConfigModule module,
      kl.a_2<jl.c_2<Unit>> subject) {
    return new UnitEventFactory(module, subject);
  }

  public static mk.k_2<Unit> provideUnitEvent(ConfigModule instance, jl.c_2<Unit> subject) {
    return lk.d_2.d(instance.toObservable(subject));
  }
}
