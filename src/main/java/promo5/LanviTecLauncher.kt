package promo5

import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement

/**
 * The source app is always Guitar. The target app comes from packageName through the LanviTecApp
 * registry; an app missing from it is skipped.
 */
fun LanviTecListener.launchLanviTec(url: String, packageName: String, placement: PromoPlacement) {
    onPromote(LanviTecApp.Guitar, LanviTecApp.findOrDefault(packageName) { return }, Placement.NamedPlacement(placement.value, url))
}
