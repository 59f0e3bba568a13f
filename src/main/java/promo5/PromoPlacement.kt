package promo5

/**
 * value is the placement name that launchLanviTec passes to Placement.NamedPlacement.
 */
enum class PromoPlacement(val value: String) {
    SONGBOOK("songbook"),
    NEW_BUTTON("new_button"),
    SETTINGS_BANNER("settings_banner"),
    BANNER_0L("banner_ol"),

    /**
     * Carousel banner.
     */
    CAROUSEL("carousel"),
}
