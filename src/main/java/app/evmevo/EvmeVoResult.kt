/*
 * Result of a played song; only the two flags can change.
 */
package app.evmevo

data class EvmeVoResult(
    val title: String,
    val score: Int,
    val starsCount: Float,
    val highscore: Int,
    var isHighscore: Boolean,
    var isNextLocked: Boolean,
)
