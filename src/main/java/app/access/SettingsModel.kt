/*
 * Declares the settings state that the settings presenter reads and writes. This covers stored
 * flags for reminders, strumming and the promo, the instrument and hand choice, an Instagram click
 * counter, and a stream that supplies the promo banner item.
 */
package app.access

import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import guitar.GuitarType
import guitar.Handedness
import io.reactivex.Observable

interface SettingsModel {

    val isRemindersEnabled: Boolean

    val instrumentType: GuitarType

    val isIaPromoEnabled: Boolean

    fun observeLanviTec(): Observable<LanviTecFeature.LanviTecItem>

    fun setPromoOpened(opened: Boolean)

    fun hasPendingPromo(): Boolean

    var isStrummingEnabled: Boolean

    fun setMusician(musician: Handedness)

    fun resetSession()

    var instagramClicks: Int

    fun getMusician2(): Handedness

}
