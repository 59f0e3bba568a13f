/*
 * Contract mapping an action id and optional extras to optional extras.
 */
package app.service

import app.config.Extras

interface ActionHandler {

    fun dispatch(actionId: Int, extras: Extras?): Extras?

}
