package app.chord

import com.badlogic.gdx.math.MathUtils

/**
 * Calculates star ratings based on score ratios.
 */
object StarCalculator {
    /**
     * Computes a rating between 0 and 3 stars in half-star steps for the given score
     * out of maxScore.
     */
    fun starRating(score: Int, maxScore: Int): Float {
        // Here we multiply by 3 stars * 2 to account for half-star possibility, round position,
        // then divide to return us a decimal
        val finalScore = MathUtils.roundPositive(score.toFloat() / maxScore * 3 * 2) / 2f
        // Keeps scores above maxScore at 3 and negative scores at 0.
        return MathUtils.clamp(finalScore, 0F, 3F)
    }
}
