/*
 * Supplies a libGDX Files instance by passing the provided Application to AppModule.createFiles on
 * every get(). Nothing is cached, and create is the same as calling the constructor.
 */
package ads.module;

import android.app.Application;

import com.badlogic.gdx.Files;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FilesFactory implements dagger.internal.Factory<Files> {

    private final AppModule module;
    private final Provider<Application> applicationProvider;

    public FilesFactory(
            AppModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Files get() {
        return provideInstance(module, applicationProvider.get());
    }

    public static FilesFactory create(
            AppModule module,
            Provider<Application> applicationProvider) {
        return new FilesFactory(module, applicationProvider);
    }

    public static Files provideInstance(
            AppModule module,
            Application application) {
        // Uses Dagger's null check, so a null Files from the module ends in NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.createFiles(
                        application));
    }
}
