/*
 * Injects an EvdaNoActivity and hands out a builder for the promo fragment injector; its builder
 * needs the activity before build.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import com.dradario.guitar.girlpromo.EvdaNoActivity

interface EvdaNoComponent {

    fun getPromoFragmentBuilder(): OtherFragmentInjector.OtherFragmentInjectorBuilder

    fun injectEvdaNoActivity(activity: EvdaNoActivity)

    interface EvdaNoComponentBuilder {

        fun setActivity(activity: AppCompatActivity): EvdaNoComponentBuilder

        fun build(): EvdaNoComponent
    }
}
