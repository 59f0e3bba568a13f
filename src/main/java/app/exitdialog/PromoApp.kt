/*
 * Lists the apps the exit dialog can promote, each with a package name, display name, referrer
 * source and dialog image. The texts are mutable, and resolveModel overwrites them at runtime.
 */
package app.exitdialog

import com.dradario.guitar.R

/**
 * Constants live for the whole process, so values set on them are seen by every later dialog.
 */
enum class PromoApp constructor(
        val packageName: String,
        var appName: String?,
        val utmSource: String,
        val drawableRes: Int,
        var headerUrl: String? = null,
        var positiveText: String? = null,
        var negativeText: String? = null,
        var neutralText: String? = null,
        var description: String? = null
) {
    REAL_GUITAR("com.dradario.guitar", "RealGuitar", "guitar",
            R.drawable.exit_dialog_image_guitar_google_free),

    GUITAR_PLAY("com.dradario.guitar.game.player", "GuitarPlay",
            "guitarplay", R.drawable.exit_dialog_image_guitar_play_google),

    WEDRUM("com.dradario.realdrum2free", "WeDrum", "wedrum",
            R.drawable.exit_dialog_image_drums_google_free),

    TUNER("com.dradario.guitar.tuner", "Tuner", "tuner",
            R.drawable.exit_dialog_image_tuner_google_free),

    METRONOME("com.dradario.metronomefree", "Metronome", "metronome",
            R.drawable.exit_dialog_image_metronome_google_free),

    UKULELE("com.dradario.ukulelefree", "Ukulele", "ukulele",
            R.drawable.exit_dialog_image_ukulele_google_free),

    PIANO("com.dradario.realpianofree", "PianoOld", "piano",
            R.drawable.exit_dialog_image_piano_google_free),

    PIANO_CRUSH("com.dradario.piano.games.music.keyboard", "PianoCrush", "pianocrush",
            R.drawable.exit_dialog_image_piano_crush_google_free),

    XYLOPHONE("com.dradario.xylophonefree", "Xylophone", "xylophone",
            R.drawable.exit_dialog_image_xylophone_google_free),

    /**
     * Shares its package name with BEATMAKER_STAR, so findByPackage always returns this constant.
     */
    BEATMAKER_GO("com.dradario.drum.pads.machine", "BMG", "bmg",
            R.drawable.exit_dialog_image_beatmaker_google_free),

    BEATMAKER_STAR("com.dradario.drum.pads.machine", "BMS", "bms",
            R.drawable.exit_dialog_image_beatmaker_google_free),

    KARAOKE("com.dradario.karaoke", "Karaoke", "karaoke", 0),

    MUSIC_ZEN("com.dradario.relax", "MusicZen", "musiczen",
            R.drawable.exit_dialog_image_music_zen_google_free)
}
