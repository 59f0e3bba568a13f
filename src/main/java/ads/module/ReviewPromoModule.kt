/*
 * Supplies the FamilyModel and FamilyPresenter pair. The model holds the Analyst and the
 * PromoResultListener, while the presenter receives only the model.
 */
package ads.module

import analytics4.Analyst
import dagger.Module
import dagger.Provides
import di.factory.PromoResultListener
import family.screen.FamilyModel
import family.screen.FamilyModelImpl
import family.screen.FamilyPresenter
import family.screen.FamilyPresenterImpl

@Module
class ReviewPromoModule {

    @Provides
    fun createReviewModel(
        analyst: Analyst,
        promoClosedHandler: PromoResultListener
    ): FamilyModel = FamilyModelImpl(analyst, promoClosedHandler)

    /**
     * Unscoped, so each presenter gets its own newly built FamilyModelImpl.
     */
    @Provides
    fun createReviewPromo(model: FamilyModel): FamilyPresenter = FamilyPresenterImpl(model)

}
