/*
 * Receives a callback whenever one app promotes another through a placement.
 */
package lanvitec.placement

import com.dradario.promo.lanvitec.LanviTecApp

interface LanviTecListener {

    fun onPromote(donor: LanviTecApp, promoted: LanviTecApp, placement: Placement)
}
