/*
 * Exposes one AppComponent so callers reach shared dependencies through a single owner.
 */
package app.di2

interface AppComponentProvider {
    val component: AppComponent
}
