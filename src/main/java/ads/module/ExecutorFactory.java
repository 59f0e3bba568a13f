/*
 * Produces a LanviTecListener from the Application through ConfigModule. The constructor and
 * create only keep references, so the Application provider is not touched until get() runs.
 * provideInstance can be called directly when an Application is already at hand.
 */
package ads.module;

import android.app.Application;

import lanvitec.placement.LanviTecListener;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LanviTecListener from ConfigModule.createLanviTec; each get() re-reads the
 * Application provider and calls the module again.
 */
public final class ExecutorFactory implements dagger.internal.Factory<LanviTecListener> {

    private final ConfigModule module;

    /**
     * Queried only inside get(), never at construction.
     */
    private final Provider<Application> applicationProvider;

    public ExecutorFactory(
            ConfigModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public LanviTecListener get() {
        return provideInstance(module, applicationProvider.get());
    }

    public static ExecutorFactory create(
            ConfigModule module,
            Provider<Application> applicationProvider) {
        return new ExecutorFactory(module, applicationProvider);
    }

    public static LanviTecListener provideInstance(
            ConfigModule module,
            Application application) {
        // A null from createLanviTec throws NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(
                module.createLanviTec(
                        application));
    }
}
