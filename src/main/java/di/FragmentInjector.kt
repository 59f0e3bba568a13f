/*
 * Injects a GuitarPlayPopUp; its builder needs no input before build.
 */
package di

import promo.GuitarPlayPopUp

interface FragmentInjector {

    fun injectFragment(fragment: GuitarPlayPopUp)

    interface FragmentInjectorBuilder {

        fun build(): FragmentInjector
    }
}
