/*
 * Supplies an AudioPlayer by handing the provided Application to AdsModule.provideMusicPlayer on
 * every get(). Nothing is cached, so repeated calls return whatever the module gives each time.
 * The static provideInstance does the same work for a caller that already holds an Application.
 */
package ads.module;

import android.app.Application;

import app.audio.AudioPlayer;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationServiceFactory implements
        dagger.internal.Factory<AudioPlayer> {

    private final AdsModule module;
    private final Provider<Application> applicationProvider;

    public ApplicationServiceFactory(
            AdsModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AudioPlayer get() {
        return provideInstance(module, applicationProvider.get());
    }

    public static ApplicationServiceFactory create(
            AdsModule module,
            Provider<Application> applicationProvider) {
        return new ApplicationServiceFactory(module, applicationProvider);
    }

    public static AudioPlayer provideInstance(
            AdsModule module,
            Application application) {
        // Rejects a null player with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.provideMusicPlayer(
                        application));
    }
}
