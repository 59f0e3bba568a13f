/*
 * Exit presenter whose dismiss does nothing; both constructor arguments pass straight to the base
 * class.
 */
package app.chords2

import analytics4.Analyst
import app.exitdialog.AbstractExitPresenter
import lanvitec.placement.LanviTecListener

class ExitDialogCallback(
    analyst: Analyst,
    lanviTec: LanviTecListener
) : AbstractExitPresenter(analyst, lanviTec) {
    override fun dismiss() = Unit

}
