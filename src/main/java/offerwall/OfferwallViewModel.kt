/*
 * Supplies a fixed list of app tiles and turns tile clicks into links to open. Clicks pushed into
 * onAppClicked flow through a PublishSubject, are throttled, and come out of appUrls as each app's
 * packageName, which holds its full store link. clear ends that stream for every subscriber.
 */
package offerwall

import analytics4.Analyst
import java.util.concurrent.TimeUnit

/**
 * Handles app list logic for OfferwallFragment.
 */
internal class OfferwallViewModel {

    /**
     * Built once per view model, and each subscriber gets the same array immediately.
     */
    val defaultApps: io.reactivex.Single<Array<OfferwallApp>> = io.reactivex.Single.just(createDefaultApps())

    private val clicks: io.reactivex.subjects.Subject<OfferwallApp> = io.reactivex.subjects.PublishSubject.create()

    /**
     * throttleFirst keeps the first click in each 300 ms window, so clicks at 0, 100 and 350 ms
     * produce links only for the clicks at 0 and 350 ms.
     */
    val appUrls: io.reactivex.Observable<String> = clicks
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .map { it.packageName }

    private var clickDisposable: io.reactivex.disposables.Disposable = io.reactivex.disposables.Disposables.empty()

    private fun createDefaultApps(): Array<OfferwallApp> {
        return arrayOf(
                OfferwallApp(R.drawable.ic_offerwall_lmp,
                        "https://play.google.com/store/apps/details?id=com.example.loops.dj.make.music.beat"),
                OfferwallApp(R.drawable.ic_offerwall_piano_crush,
                        "https://play.google.com/store/apps/details?id=com.example.piano.games.music.keyboard"),
                OfferwallApp(R.drawable.ic_offerwall_bmg,
                        "https://play.google.com/store/apps/details?id=com.example.drum.pads.machine"),
                OfferwallApp(R.drawable.ic_offerwall_music_zen,
                        "https://play.google.com/store/apps/details?id=com.example.relax"),
                OfferwallApp(R.drawable.ic_offerwall_drums,
                        "https://play.google.com/store/apps/details?id=com.example.realdrum2free"),
                OfferwallApp(R.drawable.ic_offerwall_tuner,
                        "https://play.google.com/store/apps/details?id=com.example.guitar.tuner"),
                OfferwallApp(R.drawable.ic_offerwall_metronome,
                        "https://play.google.com/store/apps/details?id=com.example.metronomefree"),
                OfferwallApp(R.drawable.ic_offerwall_piano,
                        "https://play.google.com/store/apps/details?id=com.example.realpianofree")
        )
    }

    fun clear() {
        // Completing the subject ends appUrls permanently, and later clicks are ignored, so this
        // view model can't be reused after clear.
        clicks.onComplete()
        clickDisposable.dispose()
    }

    fun logOfferwallShown(analyst: Analyst) {
        OfferwallShownLogger(analyst).logOfferwallShown()
    }

    fun onAppClicked(app: OfferwallApp) {
        clicks.onNext(app)
    }

    fun onCloseClicked(closeClickListener: CloseListener?) {
        closeClickListener?.close()
    }
}
