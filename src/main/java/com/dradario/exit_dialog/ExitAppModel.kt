/*
 * Lists each promoted app with its package name and image resource per store, a slug, and optional
 * display texts. getPackageName and getImageResId pick the field for a given ExitAppMarket, and
 * ExitAppMarket.buildAppUrl reads getPackageName of the target and getSlug of the source to build
 * a store link. Slug and the five texts are var fields on enum constants, so each constant is one
 * shared instance per process. A setter call changes what every later reader of that constant
 * gets.
 */
package com.dradario.exit_dialog

/**
 * The five text fields default to null, so their getters return null until the matching setter is
 * called.
 */
enum class ExitAppModel(
    private val googlePackage: String,
    private val amazonPackage: String,
    private var slug: String?,
    private val googleImageRes: Int,
    private val amazonImageRes: Int,
    private var titleText: String? = null,
    private var subtitleText: String? = null,
    private var buttonLabel: String? = null,
    private var linkText: String? = null,
    private var footerText: String? = null) {
    /**
     * The slug ends up in the referrer of links built by ExitAppMarket.buildAppUrl; free entries
     * end in "_free" and paid entries do not.
     */
    GUITAR_FREE(
        "com.dradario.guitar",
        "com.dradario.guitar",
        "guitar_free",
        R.drawable.exit_dialog_image_guitar_google_free,
        R.drawable.exit_dialog_image_guitar_amazon_free),
    GUITAR_PAID(
        "com.dradario.realguitar",
        "com.dradario.realguitar",
        "guitar",
        R.drawable.exit_dialog_image_guitar_google_paid,
        R.drawable.exit_dialog_image_guitar_amazon_paid),
    /**
     * The package names differ between stores here, so getPackageName gives realdrum2free for
     * GOOGLE_PLAY and realdrumfree for AMAZON.
     */
    DRUMS_FREE(
        "com.dradario.realdrum2free",
        "com.dradario.realdrumfree",
        "drums_free",
        R.drawable.exit_dialog_image_drums_google_free,
        R.drawable.exit_dialog_image_drums_amazon_free),
    DRUMS_PAID(
        "com.dradario.realdrum2",
        "com.dradario.realdrum",
        "drums",
        R.drawable.exit_dialog_image_drums_google_paid,
        R.drawable.exit_dialog_image_drums_amazon_paid),
    TUNER_FREE(
        "com.dradario.guitar.tuner",
        "com.dradario.guitar.tuner",
        "tuner_free",
        R.drawable.exit_dialog_image_tuner_google_free,
        R.drawable.exit_dialog_image_tuner_amazon_free),
    TUNER_PAID(
        "com.dradario.guitar.tunerpro",
        "",
        "tuner",
        R.drawable.exit_dialog_image_tuner_google_paid,
        R.drawable.exit_dialog_image_tuner_amazon_paid),
    METRONOME_FREE(
        "com.dradario.metronomefree",
        "com.dradario.metronomefree",
        "metronome_free",
        R.drawable.exit_dialog_image_metronome_google_free,
        R.drawable.exit_dialog_image_metronome_amazon_free),
    METRONOME_PAID(
        "com.dradario.metronome",
        "com.dradario.metronome",
        "metronome",
        R.drawable.exit_dialog_image_metronome_google_paid,
        R.drawable.exit_dialog_image_metronome_amazon_paid),
    UKULELE_FREE(
        "com.dradario.ukulelefree",
        "com.dradario.ukulelefree",
        "ukulele_free",
        R.drawable.exit_dialog_image_ukulele_google_free,
        R.drawable.exit_dialog_image_ukulele_amazon_free),
    UKULELE_PAID(
        "com.dradario.ukulele.pro",
        "com.dradario.ukulele.pro",
        "ukulele",
        R.drawable.exit_dialog_image_ukulele_google_paid,
        R.drawable.exit_dialog_image_ukulele_amazon_paid),
    PIANO_FREE(
        "com.dradario.realpianofree",
        "com.dradario.realpianofree",
        "piano_free",
        R.drawable.exit_dialog_image_piano_google_free,
        R.drawable.exit_dialog_image_piano_amazon_free),
    PIANO_PAID(
        "com.dradario.realpiano",
        "com.dradario.realpiano",
        "piano",
        R.drawable.exit_dialog_image_piano_google_paid,
        R.drawable.exit_dialog_image_piano_amazon_paid),
    XYLOPHONE_FREE(
        "com.dradario.xylophonefree",
        "com.dradario.xylophonefree",
        "xylophone_free",
        R.drawable.exit_dialog_image_xylophone_google_free,
        R.drawable.exit_dialog_image_xylophone_amazon_free),
    XYLOPHONE_PAID(
        "com.dradario.xylophone",
        "com.dradario.xylophone",
        "xylophone",
        R.drawable.exit_dialog_image_xylophone_google_paid,
        R.drawable.exit_dialog_image_xylophone_amazon_paid);

    /**
     * The slug is nullable; buildAppUrl uses string concatenation, which turns a null slug into
     * the text "null" in the referrer.
     */
    fun getSlug() = slug
    /**
     * The change lasts for the rest of the process and alters the referrer of every link later
     * built with this entry as the source.
     */
    fun setSlug(slug: String?) {
        this.slug = slug
    }

    /**
     * The text getters return whatever the last setter call stored, or null if no setter was
     * called.
     */
    fun getTitleText() = titleText
    fun setTitleText(titleText: String?) {
        this.titleText = titleText
    }

    fun getSubtitleText() = subtitleText
    fun setSubtitleText(subtitleText: String?) {
        this.subtitleText = subtitleText
    }

    fun getButtonLabel() = buttonLabel
    fun setButtonLabel(buttonLabel: String?) {
        this.buttonLabel = buttonLabel
    }

    fun getLinkText() = linkText
    fun setLinkText(linkText: String?) {
        this.linkText = linkText
    }

    fun getFooterText() = footerText
    fun setFooterText(footerText: String?) {
        this.footerText = footerText
    }

    /**
     * The when has a branch for each ExitAppMarket constant, so it needs no else; adding a market
     * makes this fail to compile until a branch is added here and in getImageResId.
     */
    fun getPackageName(market: ExitAppMarket) = when (market) {
        ExitAppMarket.GOOGLE_PLAY -> googlePackage
        ExitAppMarket.AMAZON -> amazonPackage
    }

    /**
     * The value is an Android drawable resource id from R, chosen per store so each store gets its
     * own image.
     */
    fun getImageResId(market: ExitAppMarket) = when (market) {
        ExitAppMarket.GOOGLE_PLAY -> googleImageRes
        ExitAppMarket.AMAZON -> amazonImageRes
    }
}
