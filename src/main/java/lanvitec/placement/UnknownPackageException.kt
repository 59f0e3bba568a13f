/*
 * Signals an unrecognised package name and points callers to LanviTecApp.Custom instead.
 */
package lanvitec.placement

class UnknownPackageException(pkg: String) : IllegalArgumentException("Unknown package $pkg. Check it or use LanviTecApp.Custom")
