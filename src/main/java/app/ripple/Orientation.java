/*
 * Layout axis used by the board, the button tables and the toggle strip.
 */
package app.ripple;

public enum  Orientation {
    VERTICAL, HORIZONTAL
}
