/*
 * Builds the unlock-by-reward presenter from a PageNavigator and a PromoResultListener. The
 * PageNavigator bound in AppModule is a new UnlockSongCounter with its page set to 0.
 */
package ads.module

import app.service.PageNavigator
import dagger.Module
import dagger.Provides
import di.factory.PromoResultListener
import promo.unlock.UnlockByRewardPresenter
import promo.unlock.UnlockByRewardPresenterImpl

@Module
class UnlockByRewardModule {

    @Provides
    fun createUnlockByRewardPromo(
        unlockByRewardPreferences: PageNavigator,
        promoClosedHandler: PromoResultListener
    ): UnlockByRewardPresenter = UnlockByRewardPresenterImpl(unlockByRewardPreferences, promoClosedHandler)

}
