/*
 * Draws a row of three stars that shows a rating from 0 to 3 in half-star steps. Each star is an
 * Image whose StarDrawable holds a state and paints the disabled drawable as a base, with the half
 * or full drawable layered on top. setRating maps a float to the three states, setStarState and
 * resetStars set them directly, and addActionToStar lets callers animate a single star. Layout
 * happens in sizeChanged, which spreads the stars across the group's width.
 */
package ui.starrating

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable
import com.badlogic.gdx.utils.Align

class StarRatingGroup(disabled: Drawable, enabledHalf: Drawable, enabled: Drawable, starSize: Vector2? = null) : Group() {
    private val firstStar = StarImage(disabled, enabledHalf, enabled, starSize)
    private val secondStar = StarImage(disabled, enabledHalf, enabled, starSize)
    private val thirdStar = StarImage(disabled, enabledHalf, enabled, starSize)

    enum class StarState {DISABLED, ENABLED, HALF}

    init {
        addActor(firstStar)
        addActor(secondStar)
        addActor(thirdStar)
    }

    /**
     * Index 0 is the left star and 2 the right one; any other index throws.
     */
    fun addActionToStar(index: Int, animation: Action) {
        when (index) {
            0 -> firstStar.addAction(animation)
            1 -> secondStar.addAction(animation)
            2 -> thirdStar.addAction(animation)
            else -> throw IllegalArgumentException("index must be in [0,2] range!")
        }
    }

    fun resetStars() {
        firstStar.setState(StarState.DISABLED)
        secondStar.setState(StarState.DISABLED)
        thirdStar.setState(StarState.DISABLED)
    }

    fun setStarState(index: Int, state: StarState) {
        when (index) {
            0 -> firstStar.setState(state)
            1 -> secondStar.setState(state)
            2 -> thirdStar.setState(state)
            else -> throw IllegalArgumentException("index must be in [0,2] range!")
        }
    }

    // 2.75 - 3: 3.0 and so on
    // 2.25 - 2.74: 2.5 and so on
    // 1.75 - 2.24: 2.0 and so on
    // 1.25 - 1.74: 1.5 and so on
    // 0.75 - 1.24: 1.0 and so on
    // 0-0.74: 0.5 and so on
    fun setRating(count: Float) {
        // Zero is accepted and values above MAX_STARS are rejected, so every value that reaches
        // the when lies in 0..3.
        if (count < 0) {
            throw IllegalArgumentException("count must be positive")
        } else if (count > MAX_STARS) {
            throw IllegalArgumentException("count must be <= $MAX_STARS")
        }
        // The branches use half-open ranges tested from the top, so each boundary belongs to the
        // higher step. 2.75 gives three full stars, and 2.3 gives full, full, half. Anything below
        // 0.75, including 0, lands in else and still shows one half star.
        when (count) {
            in 2.75f..MAX_STARS.toFloat() -> {
                firstStar.setState(StarState.ENABLED)
                secondStar.setState(StarState.ENABLED)
                thirdStar.setState(StarState.ENABLED)
            }
            in 2.25f..<2.75f -> {
                firstStar.setState(StarState.ENABLED)
                secondStar.setState(StarState.ENABLED)
                thirdStar.setState(StarState.HALF)
            }
            in 1.75f..<2.25f -> {
                firstStar.setState(StarState.ENABLED)
                secondStar.setState(StarState.ENABLED)
                thirdStar.setState(StarState.DISABLED)
            }
            in 1.25f..<1.75f -> {
                firstStar.setState(StarState.ENABLED)
                secondStar.setState(StarState.HALF)
                thirdStar.setState(StarState.DISABLED)
            }
            in 0.75f..<1.25f -> {
                firstStar.setState(StarState.ENABLED)
                secondStar.setState(StarState.DISABLED)
                thirdStar.setState(StarState.DISABLED)
            }
            else -> {
                firstStar.setState(StarState.HALF)
                secondStar.setState(StarState.DISABLED)
                thirdStar.setState(StarState.DISABLED)
            }
        }
    }

    override fun sizeChanged() {
        super.sizeChanged()
        firstStar.x = 0f
        // Every star is offset by the first star's width, which matches the others because all
        // three get the same drawables and size. A width of 300 and a star width of 60 place the
        // stars at 0, 120 and 240; y is left unchanged.
        secondStar.x = (width - firstStar.width) * 0.5f
        thirdStar.x = width - firstStar.width
    }

    /**
     * Without starSize, the Image keeps the size it takes from the StarDrawable's minimum size,
     * which is copied from the disabled drawable.
     */
    private class StarImage(disabled: Drawable, enabledHalf: Drawable, enabledFull: Drawable, starSize: Vector2?) : Image(StarDrawable(disabled, enabledHalf, enabledFull)) {
        init {
            if (starSize != null) {
                setSize(starSize.x, starSize.y)
            }
            // A centered origin makes scale and rotation actions added through addActionToStar
            // pivot on the middle of the star.
            setOrigin(Align.center)
        }

        fun setState(state: StarState) {
            when (state) {
                // The cast holds because the constructor always passes a StarDrawable.
                StarState.DISABLED -> (drawable as StarDrawable).setDisabled()
                StarState.ENABLED -> (drawable as StarDrawable).setEnabled()
                StarState.HALF -> (drawable as StarDrawable).setHalf()
            }
        }
    }

    private class StarDrawable(private val disabledDrawable: Drawable, private val enabledHalfDrawable: Drawable, private val enabledFullDrawable: Drawable) : TextureRegionDrawable() {
        /**
         * Starts disabled, so a new group shows three empty stars until a state is set.
         */
        private var state: StarState = StarState.DISABLED

        /**
         * A TextureRegionDrawable created with no region has no size of its own, so the padding
         * and minimum size are taken from the disabled drawable for layout.
         */
        init {
            leftWidth = disabledDrawable.leftWidth
            rightWidth = disabledDrawable.rightWidth
            topHeight = disabledDrawable.topHeight
            bottomHeight = disabledDrawable.bottomHeight
            minWidth = disabledDrawable.minWidth
            minHeight = disabledDrawable.minHeight
        }

        fun setDisabled() {
            state = StarState.DISABLED
        }

        fun setEnabled() {
            state = StarState.ENABLED
        }

        fun setHalf() {
            state = StarState.HALF
        }

        override fun draw(batch: Batch?, x: Float, y: Float, width: Float, height: Float) {
            when (state) {
                StarState.DISABLED -> disabledDrawable.draw(batch, x, y, width, height)
                // The full or half image is drawn after the disabled one, so it lies over the
                // empty star.
                StarState.ENABLED -> {
                    disabledDrawable.draw(batch, x, y, width, height)
                    enabledFullDrawable.draw(batch, x, y, width, height)
                }
                StarState.HALF -> {
                    disabledDrawable.draw(batch, x, y, width, height)
                    enabledHalfDrawable.draw(batch, x, y, width, height)
                }
            }
        }

        override fun draw(batch: Batch?, x: Float, y: Float, originX: Float, originY: Float, width: Float, height: Float, scaleX: Float, scaleY: Float, rotation: Float) {
            when (state) {
                // Image uses this path when the actor is scaled or rotated. A drawable that is not
                // a TransformDrawable is skipped by the safe cast, so nothing is painted for it
                // here.
                StarState.DISABLED -> (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                StarState.ENABLED -> {
                    (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                    (enabledFullDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                }
                StarState.HALF -> {
                    (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                    (enabledHalfDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                }
            }
        }
    }

    private companion object {
        /**
         * The upper bound checked in setRating and the top of its full-star range.
         */
        private const val MAX_STARS = 3
    }
}
