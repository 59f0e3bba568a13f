package ads.module;

import billing5.Product;
import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * Wraps a holder of the type PageListProviderFactory provides into the stream that
 * ConfigModule.toSingle returns.
 */
public final class PageListSubjectFactory implements lk.b_2<mk.k_2<Function0<List<Product>>>> {
  private final ConfigModule module;

  private final kl.a_2<jl.a_2<Function0<List<Product>>>> subject;

  public PageListSubjectFactory(ConfigModule module,
      kl.a_2<jl.a_2<Function0<List<Product>>>> subject) {
    this.module = module;
    this.subject = subject;
  }

  @Override
  public mk.k_2<Function0<List<Product>>> get() {
    // The holder is fetched on each call, so the wrapped source is whatever that holder yields at
    // that moment.
    return providePageListSubject(module, subject.get());
  }

  public static PageListSubjectFactory create(ConfigModule module,
      kl.a_2<jl.a_2<Function0<List<Product>>>> subject) {
    return new PageListSubjectFactory(module, subject);
  }

  public static mk.k_2<Function0<List<Product>>> providePageListSubject(
      ConfigModule instance, jl.a_2<Function0<List<Product>>> subject) {
    return lk.d_2.d(instance.toSingle(subject));
  }
}
