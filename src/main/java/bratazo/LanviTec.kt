/*
 * Defines a fixed set of cross-promotion entries. Each entry is a singleton that supplies an id, a
 * store package and a color, and string resource keys and a store link are built from these. The
 * companion lazily builds two ordered lists, all promos and a solo subset, plus key lists derived
 * from all promos. promosForScreen copies one of these lists and rotates it left by a count, so
 * the first entry shown changes with the count.
 */
package bratazo

import java.util.Collections

sealed class LanviTec: AppSong {
    /**
     * Returns the title resource key, not resolved text.
     */
    override val displayName: String get() = titleKey()
    object ReviewUs : LanviTec() {
        private const val promoId = "review_us"
        private const val packageName = ""
        private const val colorHex = "#000000"

        override fun getAppId() = packageName

        override fun getColor() = colorHex

        override val id get() = promoId
    }

    object Instagram : LanviTec() {
        private const val promoId = "instagram"
        private const val packageName = ""
        private const val colorHex = "#C32868"

        override fun getAppId() = packageName

        override fun getColor() = colorHex

        override val id get() = promoId
    }

    object GuitarPlay : LanviTec() {
        private const val promoId = "guitar_play"
        private const val packageName = "com.example.guitar.game.player"
        private const val colorHex = "#feb700"

        override fun getAppId() = packageName

        override fun getColor() = colorHex

        override val id get() = promoId
    }

    object BeatMaker : LanviTec() {
        private const val promoId = "beat_maker_go"
        private const val packageName = "com.example.drum.pads.machine"
        private const val colorHex = "#7d00a3"

        override fun getAppId() = packageName

        override fun getColor() = colorHex

        override val id get() = promoId
    }

    object Karaoke : LanviTec() {
        private const val promoId = "karaoke"
        private const val packageName = "com.example.karaoke"
        private const val colorHex = "#fc5cf5"

        override fun getAppId() = packageName

        override fun getColor() = colorHex

        override val id get() = promoId
    }

    /**
     * With id karaoke this yields cross_promo_songs_karaoke_action, and the subtitle and title
     * keys follow the same pattern.
     */
    open fun actionKey() = "cross_promo_songs_${id}_action"

    open fun adLabelTitleKey() = "cross_promo_songs_ad_label_title"

    open fun subtitleKey() = "cross_promo_songs_${id}_subtitle"

    open fun titleKey() = "cross_promo_songs_${id}_title"

    /**
     * Puts the app id in the id query parameter, followed by the percent-encoded referrer.
     */
    fun storeUrl(): String {
        val referrerPart = "referrer=utm_source%3DRealGuitar_Songbook" // utm_source=RealGuitar_Songbook
        return "https://play.google.com/store/apps/details?id=${getAppId()}&$referrerPart"
    }

    enum class ScreenType {
        CHORDS_GAME,
        SOLO_GAME
    }

    companion object {
        private val allPromosProvider: () -> List<LanviTec> = {
            listOf(Instagram, GuitarPlay, ReviewUs, Karaoke, BeatMaker)
        }
        private val soloPromosProvider: () -> List<LanviTec> = {
            listOf(GuitarPlay, Karaoke, BeatMaker)
        }
        /**
         * These lambdas read allPromos, so they run only when a key list is first accessed.
         */
        private val titleKeysProvider: () -> List<String> = { allPromos.map { it.titleKey() } }
        private val subtitleKeysProvider: () -> List<String> = { allPromos.map { it.subtitleKey() } }
        private val actionKeysProvider: () -> List<String> = { allPromos.map { it.actionKey() } }

        fun getActionKeys(): List<String> =
            actionKeys

        fun getSubtitles(): List<String> =
            subtitles

        fun getTitles(): List<String> =
            titles

        /**
         * The chords screen uses the full list, which is why getAllPromos returns the same list as
         * getChordsPromos.
         */
        fun getChordsPromos(): List<LanviTec> =
            allPromos

        fun getSoloPromos(): List<LanviTec> =
            soloPromos

        @JvmStatic
        fun getAllPromos(): List<LanviTec> =
            getChordsPromos()

        fun promosForScreen(screenType: ScreenType, rotationCount: Int): List<LanviTec> {
            // Copies the cached list so that rotating it never reorders the shared lazy list.
            val promos = when(screenType) {
                ScreenType.CHORDS_GAME -> getChordsPromos()
                ScreenType.SOLO_GAME -> getSoloPromos()
            }.toMutableList()

            // Brings the count into the list size, so for the three solo promos a count of 4 gives
            // 1. A negative count gives a negative remainder, which rotate then applies as a right
            // shift.
            val actualRotation = rotationCount % promos.size

            // A negative distance shifts the list left, so a rotation of 1 turns GuitarPlay,
            // Karaoke, BeatMaker into Karaoke, BeatMaker, GuitarPlay.
            Collections.rotate(promos, -actualRotation)

            return promos
        }

        /**
         * Without these names, each getter would compile to the same JVM signature as a public
         * function, such as getAllPromos, so JvmName renames the getters.
         */
        @get:JvmName("allPromosList") private val allPromos by lazy(allPromosProvider)
        @get:JvmName("soloPromosList") private val soloPromos by lazy(soloPromosProvider)
        @get:JvmName("titlesList") private val titles by lazy(titleKeysProvider)
        @get:JvmName("subtitlesList") private val subtitles by lazy(subtitleKeysProvider)
        @get:JvmName("actionKeysList") private val actionKeys by lazy(actionKeysProvider)
    }
}
