/*
 * Dagger factory for FirstSessionChecker: get pulls a SessionNumberProvider from the held provider
 * and passes it to newInstance, which calls the constructor, so each get yields a new checker.
 */
package firstsession;

import app.chords2.SessionNumberProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import session2.FirstSessionChecker;

/**
 * Builds the FirstSessionChecker over the session number provider.
 */
public final class FirstSessionCheckerFactory implements Factory<FirstSessionChecker> {
  /**
   * Kept unresolved; the provider is asked again on every get, so whatever it returns at that
   * moment becomes the new checker's input.
   */
  private final Provider<? extends SessionNumberProvider> sessionNumberProvider;

  public FirstSessionCheckerFactory(Provider<? extends SessionNumberProvider> sessionNumberProvider) {
    this.sessionNumberProvider = sessionNumberProvider;
  }

  @Override
  public FirstSessionChecker get() {
    return newInstance(sessionNumberProvider.get());
  }

  public static FirstSessionCheckerFactory create(Provider<? extends SessionNumberProvider> sessionNumberProvider) {
    return new FirstSessionCheckerFactory(sessionNumberProvider);
  }

  public static FirstSessionChecker newInstance(SessionNumberProvider sessionNumberProvider) {
    return new FirstSessionChecker(sessionNumberProvider);
  }
}
