/*
 * Injects a ReviewPromoDialog; its builder needs no input before build.
 */
package di

import promo.ReviewPromoDialog

interface UserFragmentInjector {

    fun injectFragment(fragment: ReviewPromoDialog)

    interface UserFragmentInjectorBuilder {

        fun build(): UserFragmentInjector
    }
}
