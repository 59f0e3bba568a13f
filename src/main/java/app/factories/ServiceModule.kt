/*
 * Builds the settings model and presenter and supplies the platform services they need, all drawn
 * from an AppComponent. providePlatformFeatures and providePurchasePreferences extract the parts
 * that provideStoreModel needs, and provideResolver extracts the resolver that
 * providePurchasePresenter needs. It holds no state, so each call returns whatever the platform
 * component holds at that moment.
 */
package app.factories

import app.access.SettingsModel
import app.access.SettingsModelImpl
import app.access.SettingsPresenter
import app.access.SettingsPresenterImpl
import app.access.SettingsResolver
import app.game2.GameScreen
import app.service.AppComponent
import app.service.KeyValueStore
import app.service.Settings2
import app.service.ToggleSettings
import analytics4.Analyst
import lanvitec.placement.LanviTecListener

class ServiceModule {
    fun providePlatformFeatures(platformResolver: AppComponent): KeyValueStore {
        return platformResolver.getPresenterSelector()
    }

    fun provideStoreModel(
        settings: Settings2,
        featureProvider: KeyValueStore,
        purchasePreferences: ToggleSettings
    ): SettingsModel {
        return SettingsModelImpl(settings, featureProvider, purchasePreferences)
    }

    fun providePurchasePresenter(
        model: SettingsModel,
        resolver: SettingsResolver,
        analyst: Analyst,
        lanviTec: LanviTecListener
    ): SettingsPresenter {
        return SettingsPresenterImpl(model, resolver, analyst, lanviTec)
    }

    fun provideResolver(game: GameScreen): SettingsResolver {
        // The cast throws ClassCastException when the game's context is not an AppComponent, so
        // this works only while that context implements it.
        val platformResolver = game.context as AppComponent
        return platformResolver.getEventTracker()
    }

    /**
     * Returns the same ToggleSettings that AppModule hands to SongRepositoryImpl.
     */
    fun providePurchasePreferences(platformResolver: AppComponent): ToggleSettings {
        return platformResolver.getToggleSettings()
    }
}
