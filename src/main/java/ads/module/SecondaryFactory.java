/*
 * Builds a FamilyPresenter by passing a FamilyModel from dataProvider to
 * ReviewPromoModule.createReviewPromo. The model is the type RepositoryFactory produces, and every
 * get() fetches a model and calls the module again.
 */
package ads.module;

import dagger.internal.Preconditions;
import family.screen.FamilyModel;
import family.screen.FamilyPresenter;
import javax.inject.Provider;

public final class SecondaryFactory implements dagger.internal.Factory<FamilyPresenter> {

    private final ReviewPromoModule module;
    private final Provider<FamilyModel> dataProvider;

    public SecondaryFactory(
            ReviewPromoModule module,
            Provider<FamilyModel> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public FamilyPresenter get() {
        return provideInstance(module, dataProvider.get());
    }

    public static SecondaryFactory create(
            ReviewPromoModule module,
            Provider<FamilyModel> dataProvider) {
        return new SecondaryFactory(module, dataProvider);
    }

    public static FamilyPresenter provideInstance(
            ReviewPromoModule module,
            FamilyModel createReviewModel) {
        // A null FamilyPresenter from the module raises NullPointerException instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(
                module.createReviewPromo(
                        createReviewModel));
    }
}
