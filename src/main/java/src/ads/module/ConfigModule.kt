package ads.module

import android.app.Application
import com.dradario.guitar.GameActivity
import lanvitec.placement.LanviTecListener
import privatra.AppsFlyerLanviTecTracker
import dagger.Module
import dagger.Provides
import billing5.Product
import javax.inject.Singleton

@Module
class ConfigModule {

    @Provides
    fun createLanviTec(application: Application): LanviTecListener {
        return AppsFlyerLanviTecTracker(application)
    }

    @Provides
    fun getGameActivityName(): String = GameActivity::class.java.simpleName

    @Provides
    fun getConfigUrl(): String {
        return "https://subscriptions.example/applications/18/config"
    }

    @Provides
    fun getConfigPath(): String = "config/default.json"

    /**
     * Singleton, so the mk.k_2 binding below returns this same instance.
     */
    @Provides
    @Singleton
    fun createInAppsSubject(): jl.a_2<() -> List<Product>> = jl.a_2.q0()

    /**
     * Exposes the same subject under another type; no copy is made.
     */
    @Provides
    fun toSingle(
        inAppsSetSingleSubject: jl.a_2<() -> List<Product>>
    ): mk.k_2<() -> List<Product>> = inAppsSetSingleSubject

    /**
     * Singleton, shared with the mk.k_2<Unit> binding below.
     */
    @Provides
    @Singleton
    fun createUnitSubject(): jl.c_2<Unit> = jl.c_2.q0()

    @Provides
    fun toObservable(subject: jl.c_2<Unit>): mk.k_2<Unit> = subject

    private companion object
}
