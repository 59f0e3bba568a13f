/*
 * Exposes a PublishSubject of kotlin Unit as an Observable through ConfigModule.toObservable.
 * Injection sites receive the stream typed without the subject's emitting methods. The subject
 * comes from a provider of the type UnitSubjectFactory supplies.
 */
package ads.module;

import kotlin.Unit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

public final class UnitEventFactory implements Factory<Observable<Unit>> {
  private final ConfigModule module;

  /**
   * Resolved on each get(), so the Observable wraps whatever subject that binding yields at the
   * time.
   */
  private final Provider<PublishSubject<Unit>> subject;

  public UnitEventFactory(ConfigModule module, Provider<PublishSubject<Unit>> subject) {
    this.module = module;
    this.subject = subject;
  }

  @Override
  public Observable<Unit> get() {
    return provideUnitEvent(module, subject.get());
  }

  public static UnitEventFactory create(ConfigModule module,
      Provider<PublishSubject<Unit>> subject) {
    return new UnitEventFactory(module, subject);
  }

  public static Observable<Unit> provideUnitEvent(ConfigModule instance, PublishSubject<Unit> subject) {
    // A null Observable from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.toObservable(subject));
  }
}
