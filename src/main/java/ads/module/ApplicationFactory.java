/*
 * Builds an AppConfig on each get() by passing the Application from its provider to
 * AppModule.createAppConfig, keeping no result between calls. create and the constructor only
 * store the module and provider.
 */
package ads.module;

import app.config.AppConfig;

import android.app.Application;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationFactory implements dagger.internal.Factory<AppConfig> {

    private final AppModule module;
    private final Provider<Application> applicationProvider;

    public ApplicationFactory(
            AppModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AppConfig get() {
        return provideInstance(module, applicationProvider.get());
    }

    public static ApplicationFactory create(
            AppModule module,
            Provider<Application> applicationProvider) {
        return new ApplicationFactory(module, applicationProvider);
    }

    public static AppConfig provideInstance(
            AppModule module,
            Application android) {
        // A null AppConfig from the module ends in a NullPointerException rather than a null
        // return.
        return Preconditions.checkNotNullFromProvides(
                module.createAppConfig(
                        android));
    }
}
