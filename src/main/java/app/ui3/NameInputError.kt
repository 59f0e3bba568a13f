/*
 * Enumerates name-input validation outcomes, each with a numeric code and a message key built from
 * a shared prefix.
 */
package app.ui3

enum class NameInputError(private val errorCode: Int, errorLocalizeRes: String) {
    NO_ERRORS(0, ""),
    ERROR_EMPTY_TEXT(-1, "name_empty"),
    ERROR_NAME_EXISTS(1, "name_already_exists"),
    ERROR_NAME_LONG(2, "too_long_name"),
    ERROR_NAME_INVALID(3, "bad_symbols");

    val messageKey = "dialog_input_type_" + errorLocalizeRes
}
