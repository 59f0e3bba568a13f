package consent;

import app.consent2.ConsentChecker;
import dagger.internal.Factory;

/**
 * Builds the ConsentChecker, which reads the consent state from the consent facade.
 */
public final class ConsentCheckerFactory implements Factory<ConsentChecker> {
  public ConsentCheckerFactory() {
  }

  @Override
  public ConsentChecker get() {
    return newInstance();
  }

  public static ConsentCheckerFactory create() {
    return new ConsentCheckerFactory();
  }

  public static ConsentChecker newInstance() {
    return new ConsentChecker();
  }
}
