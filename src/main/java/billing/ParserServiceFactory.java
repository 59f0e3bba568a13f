package billing;

import app.promo5.PromoAnalyst;
import dagger.internal.Factory;

/**
 * Builds the PromoAnalyst: the analyst that hands analytics events on to the promo controller
 * once the promo manager has attached it.
 */
public final class ParserServiceFactory implements Factory<PromoAnalyst> {
  private static final ParserServiceFactory INSTANCE = new ParserServiceFactory();

  @Override
  public PromoAnalyst get() {
    return newInstance();
  }

  public static ParserServiceFactory create() {
    return INSTANCE;
  }

  public static PromoAnalyst newInstance() {
    return new PromoAnalyst();
  }
}
