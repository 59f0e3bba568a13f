/*
 * Scores a chord pattern in two ways. addStep keeps a running total that gets a bonus each time a
 * group of five steps is completed. getScore recomputes the total from history and doubles each
 * whole group of five entries. startPattern and addStep both append to history, but only addStep
 * adds to the running score.
 */
package app.chord

import app.chord.ui2.ChordLineFactory.LineType

class ChordScore {
    // Score calculation: 150 per line, 100 per circle; every group of 5 steps adds its points again
    private var score = 0
    private var stepCount = 0
    private var complete = false
    private val history = mutableListOf<Int>()

    val isComplete: Boolean get() = complete

    fun startPattern(type: LineType) {
        stepCount = 0
        complete = false
        when (type) {
            // Start entries go into history, so they count in later group bonuses and in getScore
            // without adding to score.
            LineType.LINE_UP, LineType.LINE_DOWN -> history.add(ScoreDefaults.LINE_POINTS)
            LineType.CIRCLE -> history.add(ScoreDefaults.CIRCLE_POINTS)
            else -> {}
        }
    }

    fun addStep(type: LineType) {
        when (type) {
            LineType.LINE_UP, LineType.LINE_DOWN -> {
                score += ScoreDefaults.LINE_POINTS
                history.add(ScoreDefaults.LINE_POINTS)
            }
            LineType.CIRCLE -> {
                score += ScoreDefaults.CIRCLE_POINTS
                history.add(ScoreDefaults.CIRCLE_POINTS)
            }
            else -> {}
        }
        // Other line types add no points but still count toward the group of five.
        stepCount++
        if (stepCount == ScoreDefaults.GROUP_SIZE) {
            complete = true
            stepCount = 0
            // A completed group counts the points of its last steps twice
            score += history.takeLast(ScoreDefaults.GROUP_SIZE).sum()
        } else {
            complete = false
        }
    }

    fun getScore(): Int {
        // Example: seven line entries give multiplied 5 and remainder 2, so 750*2 + 300 = 1800.
        val multiplied = (history.size / ScoreDefaults.GROUP_SIZE) * ScoreDefaults.GROUP_SIZE
        val remainder = history.size - multiplied
        return (history.take(multiplied).sum() * 2) + history.takeLast(remainder).sum()
    }

    fun calculateScore(): Int {
        return score
    }

    fun reset() {
        score = 0
        stepCount = 0
        complete = false
        history.clear()
    }

    companion object ScoreDefaults {
        private const val GROUP_SIZE = 5
        private const val CIRCLE_POINTS = 100
        private const val LINE_POINTS = 150
    }

}
