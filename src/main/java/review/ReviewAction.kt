package review

/**
 * The user's answer to the review request.
 */
enum class ReviewAction(val value: String) {
    LIKE_IT("like_it"),
    DONT_LIKE_IT("dont_like_it")
}
