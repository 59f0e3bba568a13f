/*
 * Backs the settings model with the Settings2 store. The ToggleSettings store supplies the
 * promo-enabled flag, and the KeyValueStore supplies the promo feature. Most members pass calls
 * straight through to Settings2. The click counter is written into Settings2's preferences under
 * its own key. The banner item is chosen by rotating through the feature's list using the session
 * count, so the same item repeats every rotator.size sessions.
 */
package app.access

import app.service.KeyValueStore
import app.service.Settings2
import app.service.ToggleSettings
import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import guitar.GuitarType
import guitar.Handedness
import io.reactivex.Observable

internal class SettingsModelImpl(
    private val settings: Settings2,
    private val featureProvider: KeyValueStore,
    private val iaPreferences: ToggleSettings
) : SettingsModel {

    override val isIaPromoEnabled: Boolean
        get() = iaPreferences.isEnabled()

    override val isRemindersEnabled: Boolean
        get() = settings.isRemindersEnabled()

    override fun setPromoOpened(opened: Boolean) = settings.setPromoOpened(opened)

    override fun hasPendingPromo() = settings.hasPendingPromo()

    override val instrumentType: GuitarType
        get() = settings.instrument

    override var isStrummingEnabled: Boolean
        get() = settings.isStrummingEnabled(true)
        set(enabled) {
            settings.setStrummingEnabled(enabled)
        }

    override fun setMusician(musician: Handedness) = settings.setMusician(musician)

    override fun getMusician2(): Handedness = settings.musician

    override fun resetSession() = settings.resetSession()

    /**
     * Reads 0 when the key was never written. The setter flushes right away so the new count is
     * stored at once.
     */
    override var instagramClicks: Int
        get() = settings.preferences.getInteger(INSTAGRAM_VISITS, 0)
        set(count) {
            settings.preferences.putInteger(INSTAGRAM_VISITS, count).flush()
        }

    override fun observeLanviTec(): Observable<LanviTecFeature.LanviTecItem> {
        return featureProvider.get(LanviTecFeature().key, LanviTecFeature::class.java)
            .flatMap { feature ->
                val rotationStep = (settings.sessionCount - 1) % feature.rotator.size
                val itemName = feature.rotator[rotationStep]
                // If no item carries the rotated name, first throws inside flatMap, and RxJava
                // sends that exception to the subscriber as an error.
                val item = feature.items.first { it.name == itemName }
                Observable.just(item)
            }
    }

    private companion object {
        const val INSTAGRAM_VISITS = "need_instagram"
    }
}
