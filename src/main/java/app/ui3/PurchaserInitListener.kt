package app.ui3

import localization.LocalizationResolver

/**
 * Listener of a text-entry dialog: validates each input, receives the accepted text or the cancel,
 * and gives the localized message of a validation error.
 */
abstract class PurchaserInitListener(private val resolver: LocalizationResolver) {

    abstract fun validate(input: String): NameInputError

    abstract fun input(text: String)

    abstract fun canceled()

    fun getErrorMessage(error: NameInputError): CharSequence = resolver.getLocalizedString(error.messageKey)
}
