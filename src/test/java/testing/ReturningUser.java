package testing;

import ads.module.AdsModule;
import android.app.Application;
import app.onboarding.OnboardingPreferences;
import app.service.KeyValueStore;
import com.dradario.guitar.GameActivity;
import prefs.build.BuildVersionPrefs;
import prefs.build.BuildVersionTracker;

/** A user who went through the onboarding on this build before: the splash goes on to the game. */
public final class ReturningUser {

    private ReturningUser() {
    }

    /** Marks the onboarding done as its close does, through its repository, and hands the activity back. */
    public static GameActivity of(GameActivity activity) {
        Application app = activity.getApplication();
        KeyValueStore config = activity.getGuitarGame().context.getPresenterSelector();
        AdsModule module = new AdsModule();
        module.provideOnboardingModel(config, module.providePageProvider(app, config), new OnboardingPreferences(app),
                new BuildVersionTracker(app, new BuildVersionPrefs(app))).markOnboardingSeen();
        return activity;
    }
}
