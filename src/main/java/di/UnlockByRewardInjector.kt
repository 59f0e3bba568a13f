/*
 * Injects an UnlockByRewardDialog; its builder needs no input before build is called.
 */
package di

import promo.unlock.UnlockByRewardDialog

interface UnlockByRewardInjector {

    fun injectFragment(fragment: UnlockByRewardDialog)

    interface UnlockByRewardInjectorBuilder {

        fun build(): UnlockByRewardInjector
    }
}
