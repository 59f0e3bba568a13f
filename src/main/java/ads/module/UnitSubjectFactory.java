/*
 * Supplies the PublishSubject of kotlin Unit created by ConfigModule.createUnitSubject.
 * UnitEventFactory reads this same type as its subject input.
 */
package ads.module;

import kotlin.Unit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;

public final class UnitSubjectFactory implements Factory<PublishSubject<Unit>> {
  private final ConfigModule module;

  public UnitSubjectFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Unit> get() {
    return provideUnitSubject(module);
  }

  public static UnitSubjectFactory create(ConfigModule module) {
    return new UnitSubjectFactory(module);
  }

  public static PublishSubject<Unit> provideUnitSubject(ConfigModule instance) {
    // A PublishSubject delivers only items emitted after a subscriber joins, unlike the replaying
    // BehaviorSubject elsewhere here. A null subject throws.
    return Preconditions.checkNotNullFromProvides(instance.createUnitSubject());
  }
}
