/*
 * Injects an AskAgainPopUp; its builder takes nothing before build.
 */
package di

import promo.AskAgainPopUp

interface OtherFragmentInjector {

    fun injectFragment(fragment: AskAgainPopUp)

    interface OtherFragmentInjectorBuilder {

        fun build(): OtherFragmentInjector
    }
}
