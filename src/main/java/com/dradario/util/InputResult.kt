/*
 * Lists the outcomes of checking an input name, each with an integer code and a suffix for a
 * localization key.
 */
package com.dradario.util

enum class InputResult(private val code: Int, errorLocalizeRes: String) {
    NO_ERRORS(0, ""),
    ERROR_EMPTY_TEXT(-1, "name_empty"),
    ERROR_NAME_EXISTS(1, "name_already_exists"),
    ERROR_NAME_LONG(2, "too_long_name"),
    ERROR_NAME_INVALID(3, "bad_symbols");

    /**
     * For example, ERROR_NAME_LONG yields "dialog_input_type_too_long_name".
     */
    val localizedKey = "dialog_input_type_$errorLocalizeRes"
}
