/*
 * Obtains the RelativeLayout.LayoutParams for a banner from AdsUiModule.provideBannerLayoutParams,
 * using the activity from its provider. Each get() asks for the activity again and gets a fresh
 * result from the module. A null result ends in NullPointerException.
 */
package ads.module;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutParamsFactory implements dagger.internal.Factory<RelativeLayout.LayoutParams> {

    private final AdsUiModule module;
    private final Provider<AppCompatActivity> activityProvider;

    public LayoutParamsFactory(
            AdsUiModule module,
            Provider<AppCompatActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public RelativeLayout.LayoutParams get() {
        // The activity is fetched at call time, so the params are built for whichever activity the
        // provider yields at that moment.
        return provideInstance(module, activityProvider.get());
    }

    public static LayoutParamsFactory create(
            AdsUiModule module,
            Provider<AppCompatActivity> activityProvider) {
        return new LayoutParamsFactory(module, activityProvider);
    }

    public static RelativeLayout.LayoutParams provideInstance(
            AdsUiModule module,
            AppCompatActivity activity) {
        return Preconditions.checkNotNullFromProvides(
                module.provideBannerLayoutParams(
                        activity));
    }
}
