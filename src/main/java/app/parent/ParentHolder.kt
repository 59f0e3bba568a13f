/*
 * Returns the same AppComponent it was constructed with, unchanged.
 */
package app.parent

import app.di2.AppComponent
import app.di2.AppComponentProvider

class ParentHolder(private val parent: AppComponent) : AppComponentProvider {
    override val component: AppComponent get() = parent
}
