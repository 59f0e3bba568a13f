package review

/**
 * Where the review request was shown; reported with the user's answer.
 */
enum class ReviewSource(val value: String) {
    SONGBOOK("songbook")
}
