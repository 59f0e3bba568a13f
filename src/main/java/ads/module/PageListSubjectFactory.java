/*
 * Exposes the Product-list BehaviorSubject as a plain Observable through ConfigModule.toSingle.
 * Code injecting this binding receives a value typed only as Observable, while the subject stays
 * bound under its own type. The subject comes in through a provider and is resolved on each get().
 */
package ads.module;

import billing5.Product;
import java.util.List;
import kotlin.jvm.functions.Function0;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class PageListSubjectFactory implements Factory<Observable<Function0<List<Product>>>> {
  private final ConfigModule module;

  /**
   * Matches the BehaviorSubject type that PageListProviderFactory supplies.
   */
  private final Provider<BehaviorSubject<Function0<List<Product>>>> subject;

  public PageListSubjectFactory(ConfigModule module,
      Provider<BehaviorSubject<Function0<List<Product>>>> subject) {
    this.module = module;
    this.subject = subject;
  }

  @Override
  public Observable<Function0<List<Product>>> get() {
    return providePageListSubject(module, subject.get());
  }

  public static PageListSubjectFactory create(ConfigModule module,
      Provider<BehaviorSubject<Function0<List<Product>>>> subject) {
    return new PageListSubjectFactory(module, subject);
  }

  public static Observable<Function0<List<Product>>> providePageListSubject(
      ConfigModule instance, BehaviorSubject<Function0<List<Product>>> subject) {
    // The module method named toSingle returns an Observable, not an RxJava Single. A null return
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.toSingle(subject));
  }
}
