/*
 * Creates the ad-facing objects for an activity: the ad config read from a key-value store, an ad
 * manager with a banner listener attached, banner layout params, a game-screen size listener and
 * the promo resolver that the ad manager takes. Nothing is cached, so each call builds new
 * objects.
 */
package ads.module

import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import ads.AdvtManager
import ads.config.AdConfig
import app.ads4.BannerAdListener
import app.ads4.InterstitialPromoHandler
import app.ads4.MainThreadAdManager
import app.ads4.ViewSizeListener
import app.game2.GameScreen
import app.promo5.PromoManager
import app.service.KeyValueStore
import analytics4.Analyst
import com.dradario.advt.promo.feature.AdConfigFeature
import com.dradario.advt.promo.feature.mapper.AdConfigMapper
import com.dradario.guitar.R
import promo.PromoResolver
import ads.AppInfo2
import io.reactivex.Single

class AdsUiModule {

    fun provideAdConfigs(featureProvider: KeyValueStore): Single<AdConfig> {

        // Only the first value the store emits for this key is mapped to an AdConfig. If the
        // source completes without emitting, firstOrError fails the Single with
        // NoSuchElementException.
        return featureProvider
            .get("ad_config_app_lovin_max", AdConfigFeature::class.java)
            .firstOrError()
            .map { AdConfigMapper().transform(it) }
    }

    fun provideAdvtController(
        activity: AppCompatActivity,
        sessionNumberResolver: AppInfo2,
        analyst: Analyst,
        promoResolver: PromoResolver,
        advtListener: BannerAdListener
    ): AdvtManager = MainThreadAdManager(activity, sessionNumberResolver, analyst, promoResolver).also { it.addListener(advtListener) }

    fun provideBannerLayoutParams(activity: AppCompatActivity): RelativeLayout.LayoutParams {
        // getDimension returns pixels as a float and toInt truncates, so 50.9 becomes 50. Width
        // comes first in the LayoutParams constructor.
        val maxHeight = activity.resources.getDimension(R.dimen.max_banner_height).toInt()
        val maxWidth = activity.resources.getDimension(R.dimen.max_banner_width).toInt()
        return RelativeLayout.LayoutParams(maxWidth, maxHeight).also {
            it.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }
    }

    fun provideGameAdvtHandler(game: GameScreen): ViewSizeListener = ViewSizeListener(game)

    fun providePromoResolver(configHelperWrapper: PromoManager): PromoResolver = InterstitialPromoHandler(configHelperWrapper.getPromoController())
}
