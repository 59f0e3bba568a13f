/*
 * Supplies an android.os.Handler from AppModule.createMainHandler with no other inputs, so the
 * module is the only state this factory holds.
 */
package ads.module;

import android.os.Handler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public HandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideHandler(module);
  }

  public static HandlerFactory create(AppModule module) {
    return new HandlerFactory(module);
  }

  public static Handler provideHandler(AppModule instance) {
    // Each call asks the module again; a null Handler throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createMainHandler());
  }
}
