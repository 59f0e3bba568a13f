/*
 * Draws the background stretched over the full bounds, then draws the image at its own minimum
 * size, pinned to the top-left corner. The minimum size is the larger of the two and is computed
 * once at construction, so setImage does not change it.
 */
package app.card

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import kotlin.math.max

class CardBgDrawable(
    private val bg: Drawable,
    private var image: Drawable
) : BaseDrawable() {
    init {
        minWidth = max(image.minWidth, bg.minWidth)
        minHeight = max(image.minHeight, bg.minHeight)
    }

    override fun draw(batch: Batch?, x: Float, y: Float, width: Float, height: Float) {
        bg.draw(batch, x, y, width, height)
        image.draw(batch, x, y + height - image.minHeight, image.minWidth, image.minHeight)
    }

    fun setImage(image: Drawable) {
        this.image = image
    }
}
