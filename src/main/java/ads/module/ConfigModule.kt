/*
 * Supplies Dagger bindings for an attribution tracker, three named strings and two RxJava
 * subjects. Each subject is a singleton, also exposed under the Observable type, so consumers of
 * either binding share one stream.
 */
package ads.module

import android.app.Application
import com.dradario.guitar.GameActivity
import lanvitec.placement.LanviTecListener
import privatra.AppsFlyerLanviTecTracker
import dagger.Module
import dagger.Provides
import billing5.Product
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Named
import javax.inject.Singleton

@Module
class ConfigModule {

    /**
     * Unscoped, so each request builds a new tracker on the application context.
     */
    @Provides
    fun createLanviTec(application: Application): LanviTecListener {
        return AppsFlyerLanviTecTracker(application)
    }

    /**
     * All three named values are Strings, so the Dagger qualifier on the consumer must match
     * exactly.
     */
    @Provides
    @Named("activityName")
    fun getGameActivityName(): String = GameActivity::class.java.simpleName

    @Provides
    @Named("configUrl")
    fun getConfigUrl(): String {
        return "https://subscriptions.example/applications/18/config"
    }

    @Provides
    @Named("configPath")
    fun getConfigPath(): String = "config/default.json"

    /**
     * Singleton, so the Observable binding below returns this same instance.
     */
    @Provides
    @Singleton
    fun createInAppsSubject(): BehaviorSubject<() -> List<Product>> = BehaviorSubject.create()

    /**
     * Exposes the same subject under another type; no copy is made.
     */
    @Provides
    fun toSingle(
        inAppsSetSingleSubject: BehaviorSubject<() -> List<Product>>
    ): Observable<() -> List<Product>> = inAppsSetSingleSubject

    /**
     * Singleton, shared with the Observable<Unit> binding below.
     */
    @Provides
    @Singleton
    fun createUnitSubject(): PublishSubject<Unit> = PublishSubject.create()

    /**
     * This binding is unscoped but returns the singleton subject, so every consumer sees the same
     * emissions. A PublishSubject replays nothing to late subscribers.
     */
    @Provides
    fun toObservable(subject: PublishSubject<Unit>): Observable<Unit> = subject

    private companion object
}
