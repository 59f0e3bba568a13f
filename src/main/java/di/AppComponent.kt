package di

import android.app.Application
import com.dradario.guitar.RealGuitarApplication
import io.reactivex.subjects.PublishSubject

/**
 * Application-scoped root that hands out builders for the per-activity components and injectors.
 */
interface AppComponent {

    fun injectApplication(application: RealGuitarApplication)

    fun getGameActivityBuilder(): GameActivityComponent.GameActivityComponentBuilder

    fun getOnboardingActivityBuilder(): OnboardingActivityComponent.OnboardingActivityComponentBuilder

    fun getEvdaNoBuilder(): EvdaNoComponent.EvdaNoComponentBuilder

    fun getFamilyLibrarySetupBuilder(): FamilyLibrarySetupInjector.FamilyLibrarySetupInjectorBuilder

    fun getUnsubscribedPromoBuilder(): UnsubscribedPromoInjector.UnsubscribedPromoInjectorBuilder

    /**
     * The app's signal that it is ready to show promos (the game's main menu sends it); the game
     * activity gets the same subject injected.
     */
    fun getReadySignal(): PublishSubject<Unit>

    /**
     * The app's store connection, for the older screens that reach it through their Application.
     */
    fun getPurchaser(): app.keys.InAppPurchaser

    /**
     * setApplication returns the builder, so it chains straight into build().
     */
    interface AppComponentBuilder {

        fun setApplication(application: Application): AppComponentBuilder

        fun build(): AppComponent
    }
}
