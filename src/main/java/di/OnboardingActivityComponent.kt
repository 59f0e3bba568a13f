/*
 * Injects an OnboardingActivity and hands out a builder for injecting AskAgainPopUp fragments; its
 * own builder needs the activity set before build.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import com.dradario.guitar.onboarding.OnboardingActivity

interface OnboardingActivityComponent {

    fun getOnboardingFragmentBuilder(): OtherFragmentInjector.OtherFragmentInjectorBuilder

    fun injectOnboardingActivity(activity: OnboardingActivity)

    interface OnboardingActivityComponentBuilder {

        fun setActivity(activity: AppCompatActivity): OnboardingActivityComponentBuilder

        fun build(): OnboardingActivityComponent
    }
}
