/*
 * Creates a FamilyModel through ReviewPromoModule.createReviewModel from an Analyst and a
 * PromoResultListener, both read from their providers on every get(). Both providers use
 * wildcards, so providers of subtypes fit. The model is rebuilt on each call, and a null one is
 * rejected with NullPointerException. FamilyModel is also the input SecondaryFactory takes to
 * build a FamilyPresenter.
 */
package ads.module;

import analytics4.Analyst;
import dagger.internal.Preconditions;
import family.screen.FamilyModel;
import javax.inject.Provider;
import di.factory.PromoResultListener;

public final class RepositoryFactory implements
        dagger.internal.Factory<FamilyModel> {

    private final ReviewPromoModule module;
    private final Provider<? extends Analyst> sessionProvider;
    private final Provider<? extends PromoResultListener> configProvider;

    public RepositoryFactory(
            ReviewPromoModule module,
            Provider<? extends Analyst> sessionProvider,
            Provider<? extends PromoResultListener> configProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    @Override
    public FamilyModel get() {
        return provideInstance(module, sessionProvider.get(), configProvider.get());
    }

    public static RepositoryFactory create(
            ReviewPromoModule module,
            Provider<? extends Analyst> sessionProvider,
            Provider<? extends PromoResultListener> configProvider) {
        return new RepositoryFactory(module, sessionProvider, configProvider);
    }

    public static FamilyModel provideInstance(
            ReviewPromoModule module,
            Analyst createLogger,
            PromoResultListener createConfiguration) {
        // The Analyst goes first and the PromoResultListener second, matching the parameter names
        // createLogger and createConfiguration.
        return Preconditions.checkNotNullFromProvides(
                module.createReviewModel(
                        createLogger, createConfiguration));
    }
}
