/*
 * Landscape, portrait or sensor-driven orientation.
 */
package app.config2

enum class Orientation {
    LANDSCAPE,
    PORTRAIT,
    SENSOR
}
