/*
 * Declares four methods that each take a module and return a new child injector for one screen
 * family.
 */
package app.di;

import app.factories.ActorModule;
import app.factories.AppModule;
import app.factories.LoaderModule;
import app.factories.ServiceModule;

public interface Graph {
    TutorialScreenInjector screen(AppModule module);

    Injector hud(LoaderModule module);

    PlayScreenInjector actor(ActorModule module);

    ScoreScreenInjector view(ServiceModule module);
}
