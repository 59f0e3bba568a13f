/*
 * Supplies an RxJava BehaviorSubject that carries functions returning a List of Product.
 * ConfigModule.createInAppsSubject creates it with no inputs. PageListSubjectFactory consumes this
 * type as its subject input.
 */
package ads.module;

import billing5.Product;
import java.util.List;
import kotlin.jvm.functions.Function0;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;

public final class PageListProviderFactory implements Factory<BehaviorSubject<Function0<List<Product>>>> {
  private final ConfigModule module;

  public PageListProviderFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<Function0<List<Product>>> get() {
    return providePageList(module);
  }

  public static PageListProviderFactory create(ConfigModule module) {
    return new PageListProviderFactory(module);
  }

  public static BehaviorSubject<Function0<List<Product>>> providePageList(
      ConfigModule instance) {
    // A BehaviorSubject replays its latest item to each new subscriber. A null subject from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createInAppsSubject());
  }
}
