/*
 * Builds the List of PromoHandler by handing five promo objects to AppModule.createPromoHandlers:
 * EvdaNo, GuitarPlayPromo, ReviewPromo, UnlockByRewardPromo and FamilyLibraryPromo. get() reads
 * each of the five providers once per call and passes the values through the static
 * provideInstance. The list is rebuilt on every call, not shared. Each parameter has its own type,
 * so the compiler catches a provider passed in the wrong slot.
 */
package ads.module;

import java.util.List;

import dagger.internal.Preconditions;
import promo4.PromoHandler;
import javax.inject.Provider;
import di.factory.FamilyLibraryPromo;
import di.factory.GuitarPlayPromo;
import di.factory.ReviewPromo;
import di.factory.EvdaNo;
import di.factory.UnlockByRewardPromo;

public final class ItemsFactory implements dagger.internal.Factory<List<PromoHandler>> {

    private final AppModule module;
    private final Provider<EvdaNo> firstProvider;
    private final Provider<GuitarPlayPromo> secondProvider;
    private final Provider<ReviewPromo> thirdProvider;
    private final Provider<UnlockByRewardPromo> fourthProvider;
    private final Provider<FamilyLibraryPromo> fifthProvider;

    public ItemsFactory(
            AppModule module,
            Provider<EvdaNo> firstProvider,
            Provider<GuitarPlayPromo> secondProvider,
            Provider<ReviewPromo> thirdProvider,
            Provider<UnlockByRewardPromo> fourthProvider,
            Provider<FamilyLibraryPromo> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public List<PromoHandler> get() {
        // Providers run left to right: EvdaNo, GuitarPlayPromo, ReviewPromo,
        // UnlockByRewardPromo, FamilyLibraryPromo.
        return provideInstance(module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }

    /**
     * These parameter names differ from the field names, but position maps them one to one. The
     * first provider becomes firstProvider, and so on down to fifthProvider.
     */
    public static ItemsFactory create(
            AppModule module,
            Provider<EvdaNo> subscriptionHandlerProvider,
            Provider<GuitarPlayPromo> promoHandlerProvider,
            Provider<ReviewPromo> presenterProvider,
            Provider<UnlockByRewardPromo> rewardHandlerProvider,
            Provider<FamilyLibraryPromo> libraryHandlerProvider) {
        return new ItemsFactory(
                module,
                subscriptionHandlerProvider,
                promoHandlerProvider,
                presenterProvider,
                rewardHandlerProvider,
                libraryHandlerProvider);
    }

    public static List<PromoHandler> provideInstance(
            AppModule module,
            EvdaNo subscriptionHandler,
            GuitarPlayPromo promoHandler,
            ReviewPromo reviewHandler,
            UnlockByRewardPromo rewardHandler,
            FamilyLibraryPromo libraryHandler) {
        // Whatever List the module returns is passed back as it is, including an empty one. Only a
        // null list is rejected, with NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.createPromoHandlers(
                        subscriptionHandler,
                        promoHandler,
                        reviewHandler,
                        rewardHandler,
                        libraryHandler));
    }
}
