/*
 * Gives implementing types a string id that tells their instances apart.
 */
package bratazo

interface Identifiable {
    val id: String
}
