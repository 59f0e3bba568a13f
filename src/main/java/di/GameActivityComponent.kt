/*
 * Injects the GameActivity and hands out builders for three child injectors, which fill in its
 * pop-up and dialog fragments. The component's own builder collects the activity and a consent
 * callback object through chained setters before build returns it.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import app.consent2.ConsentCallbacks
import com.dradario.guitar.GameActivity

interface GameActivityComponent {

    fun injectGameActivity(activity: GameActivity)

    fun getFragmentInjectorBuilder(): FragmentInjector.FragmentInjectorBuilder

    fun getUnlockByRewardInjectorBuilder(): UnlockByRewardInjector.UnlockByRewardInjectorBuilder

    fun getUserFragmentInjectorBuilder(): UserFragmentInjector.UserFragmentInjectorBuilder

    interface GameActivityComponentBuilder {

        fun setActivity(activity: AppCompatActivity): GameActivityComponentBuilder

        /**
         * Returns the same builder, so this can be chained with setActivity before build.
         */
        fun setConsentDelegate(consentDelegate: ConsentCallbacks): GameActivityComponentBuilder

        fun build(): GameActivityComponent
    }
}
