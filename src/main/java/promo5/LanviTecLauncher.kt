package promo5

import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement

/**
 * The source app is always Guitar. The target app comes from packageName through LanviTecApp.a.
 */
fun LanviTecListener.launchLanviTec(url: String, packageName: String, placement: PromoPlacement) {
    onPromote(LanviTecApp.Guitar, LanviTecApp.forPackage(packageName), Placement.NamedPlacement(placement.value, url))
}
