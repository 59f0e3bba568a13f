/*
 * Image that clips its drawing to its own bounds with a scissor rectangle. The bounds are in
 * parent coordinates, matching the batch transform at this point. The batch is flushed before the
 * push so earlier draws stay unclipped, and after drawing so the queued draws are clipped.
 * pushScissors returns false for an empty area, and then nothing is drawn.
 */
package app.ripple

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack
import com.badlogic.gdx.utils.Scaling

class ClippedImage(drawable: Drawable, scaling: Scaling) : Image(drawable, scaling) {
    private val scissorArea = Rectangle()
    private val widgetBounds = Rectangle()

    override fun draw(batch: Batch?, parentAlpha: Float) {
        widgetBounds.set(x, y, width, height)
        stage.calculateScissors(widgetBounds, scissorArea)

        batch?.flush()
        if (ScissorStack.pushScissors(scissorArea)) {
            super.draw(batch, parentAlpha)
            batch?.flush()
            ScissorStack.popScissors()
        }
    }
}
