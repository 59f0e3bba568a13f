/*
 * An open base class whose constructor only code in this module can call.
 */
package app.rounding

public open class RoundingBase internal constructor()
