/*
 * Shows a rating of up to three stars as three `Image` actors. Each star has its own drawable that
 * paints a disabled base graphic and, when needed, a half or full overlay on top. `setCount` maps
 * a fractional score to per-star states in quarter steps. `setStarState` and `addStarAction`
 * address single stars by index 0 to 2, and `sizeChanged` spreads the stars left, centre and right
 * across the group's width. A star's state lives in its drawable, so changing it only affects what
 * the next frame draws.
 */
package com.dradario.guitar.ui.widgets

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable
import com.badlogic.gdx.utils.Align

/**
 * When `starSize` is null, each star keeps the size `Image` derives from its drawable.
 */
class StarsGroup(
        disabled: Drawable,
        enabledHalf: Drawable,
        enabled: Drawable,
        starSize: Vector2? = null
) : Group() {

    /**
     * Shared by the group's API and each star's drawable.
     */
    enum class State {
        DISABLED, ENABLED, HALF
    }

    private companion object {
        /**
         * The upper bound that `setCount` checks. Nothing here changes it.
         */
        private var starCount: Int = 3
    }

    /**
     * The three stars wrap the same three `Drawable` instances, but each star has its own
     * `StarDrawable` and therefore its own state.
     */
    private val firstStar: StarImage = StarImage(disabled, enabledHalf, enabled, starSize)
    private val secondStar: StarImage = StarImage(disabled, enabledHalf, enabled, starSize)
    private val thirdStar: StarImage = StarImage(disabled, enabledHalf, enabled, starSize)

    init {
        // Adding order is also the children's draw order.
        addActor(firstStar)
        addActor(secondStar)
        addActor(thirdStar)
    }

    fun setCount(count: Float) {
        // Thresholds sit a quarter below and above each whole count. For example, 2.3 fails the
        // 2.75..3 check, meets >= 2.25 and gives full, full, half. A value of 1.8 gives full,
        // full, off. Values above 3 never reach the range check because they already threw.
        // Anything below 0.75 falls to the last branch.
        when {
            count < 0f -> throw IllegalArgumentException("count must be positive")
            count > starCount -> throw IllegalArgumentException("count must be <= $starCount")
            count in 2.75f..3f -> {
                firstStar.setState(State.ENABLED)
                secondStar.setState(State.ENABLED)
                thirdStar.setState(State.ENABLED)
            }
            count >= 2.25f -> {
                firstStar.setState(State.ENABLED)
                secondStar.setState(State.ENABLED)
                thirdStar.setState(State.HALF)
            }
            count >= 1.75f -> {
                firstStar.setState(State.ENABLED)
                secondStar.setState(State.ENABLED)
                thirdStar.setState(State.DISABLED)
            }
            count >= 1.25f -> {
                firstStar.setState(State.ENABLED)
                secondStar.setState(State.HALF)
                thirdStar.setState(State.DISABLED)
            }
            count >= 0.75f -> {
                firstStar.setState(State.ENABLED)
                secondStar.setState(State.DISABLED)
                thirdStar.setState(State.DISABLED)
            }
            else -> {
                firstStar.setState(State.HALF)
                secondStar.setState(State.DISABLED)
                thirdStar.setState(State.DISABLED)
            }
        }
    }

    fun clearStars() {
        firstStar.setState(State.DISABLED)
        secondStar.setState(State.DISABLED)
        thirdStar.setState(State.DISABLED)
    }

    fun setStarState(index: Int, state: State){
        // Indices are zero-based; any other value throws.
        when(index){
            0 -> firstStar.setState(state)
            1 -> secondStar.setState(state)
            2 -> thirdStar.setState(state)
            else -> throw IllegalArgumentException("index must be in [0,2] range!")
        }
    }

    fun addStarAction(starOrder: Int, animation: Action) {
        // Because each star's origin is centred, scale and rotate actions turn a star about its
        // own centre.
        when (starOrder) {
            0 -> firstStar.addAction(animation)
            1 -> secondStar.addAction(animation)
            2 -> thirdStar.addAction(animation)
            else -> throw IllegalArgumentException("index must be in [0,2] range!")
        }
    }

    override fun sizeChanged() {
        // Every position uses the first star's width. For example, with a width of 300 and stars
        // 60 wide, x is 0, 120 and 240. `y` is left unchanged.
        super.sizeChanged()
        firstStar.x = 0f
        secondStar.x = (width - firstStar.width) * 0.5f
        thirdStar.x = width - firstStar.width
    }

    private class StarImage(
            disabled: Drawable,
            enabledHalf: Drawable,
            enabledFull: Drawable,
            starSize: Vector2?
    ) : Image(StarDrawable(disabled, enabledHalf, enabledFull)) {

        init {
            // The size is set before the origin because `setOrigin(Align.center)` reads the
            // current size. A later resize does not move the origin.
            starSize?.let { setSize(it.x, it.y) }
            setOrigin(Align.center)
        }

        fun setState(state: StarsGroup.State) {
            when (state) {
                // The cast holds because the constructor passes a `StarDrawable`. Replacing the
                // drawable with another type would make it throw.
                StarsGroup.State.DISABLED -> (drawable as StarDrawable).setDisabled()
                StarsGroup.State.ENABLED -> (drawable as StarDrawable).setEnabled()
                StarsGroup.State.HALF -> (drawable as StarDrawable).setHalf()
            }
        }
    }

    /**
     * Extends `TextureRegionDrawable` without a region, so it can stand in as the image's drawable
     * and pass each draw to the wrapped graphics.
     */
    private class StarDrawable(
            private val disabledDrawable: Drawable,
            private val halfDrawable: Drawable,
            private val enabledDrawable: Drawable
    ) : TextureRegionDrawable() {

        init {
            // Padding and minimum size come from the disabled graphic, so the star's layout
            // follows that graphic.
            leftWidth = disabledDrawable.leftWidth
            rightWidth = disabledDrawable.rightWidth
            topHeight = disabledDrawable.topHeight
            bottomHeight = disabledDrawable.bottomHeight
            minWidth = disabledDrawable.minWidth
            minHeight = disabledDrawable.minHeight
        }

        private var state = StarsGroup.State.DISABLED

        fun setDisabled(){
            state = StarsGroup.State.DISABLED
        }

        fun setHalf(){
            state = StarsGroup.State.HALF
        }

        fun setEnabled(){
            state = StarsGroup.State.ENABLED
        }

        override fun draw(batch: Batch, x: Float, y: Float, width: Float, height: Float) {
            // The disabled graphic is always drawn first as a base. The half or full graphic is
            // drawn over it in the same bounds.
            when (state) {
                StarsGroup.State.DISABLED -> disabledDrawable.draw(batch, x, y, width, height)

                StarsGroup.State.ENABLED -> {
                    disabledDrawable.draw(batch, x, y, width, height)
                    enabledDrawable.draw(batch, x, y, width, height)
                }

                StarsGroup.State.HALF -> {
                    disabledDrawable.draw(batch, x, y, width, height)
                    halfDrawable.draw(batch, x, y, width, height)
                }
            }
        }

        override fun draw(
                batch: Batch,
                x: Float,
                y: Float,
                originX: Float,
                originY: Float,
                width: Float,
                height: Float,
                scaleX: Float,
                scaleY: Float,
                rotation: Float
        ) {
            // `Image` calls this variant when the star is scaled or rotated. A wrapped drawable
            // that is not a `TransformDrawable` is skipped by `as?`, so that layer is not drawn
            // while the star is transformed.
            when (state) {
                StarsGroup.State.DISABLED -> {
                    (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                }
                StarsGroup.State.ENABLED -> {
                    (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                    (enabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                }
                StarsGroup.State.HALF -> {
                    (disabledDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                    (halfDrawable as? TransformDrawable)?.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
                }
            }
        }
    }
}
