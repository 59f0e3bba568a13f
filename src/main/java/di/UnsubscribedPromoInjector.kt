/*
 * Injects an UnsubscribedPromoActivity; its builder takes the hosting AppCompatActivity via
 * setActivity, which returns the builder for chaining, then build.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity

interface UnsubscribedPromoInjector {

    fun injectUnsubscribedPromoActivity(activity: UnsubscribedPromoActivity)

    interface UnsubscribedPromoInjectorBuilder {

        fun setActivity(activity: AppCompatActivity): UnsubscribedPromoInjectorBuilder

        fun build(): UnsubscribedPromoInjector
    }
}
