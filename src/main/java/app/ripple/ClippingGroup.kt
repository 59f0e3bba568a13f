/*
 * Group that clips all its children to its own bounds, in the same way ClippedImage does for one
 * image.
 */
package app.ripple

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack

open class ClippingGroup : Group() {
    private val scissorArea = Rectangle()
    private val widgetBounds = Rectangle()

    override fun draw(batch: Batch?, parentAlpha: Float) {
        widgetBounds.set(x, y, width, height)
        stage.calculateScissors(widgetBounds, scissorArea)

        batch?.flush()
        // When the scissor area is empty, pushScissors returns false; then neither the group nor
        // its children are drawn, and there is nothing to pop.
        if (ScissorStack.pushScissors(scissorArea)) {
            super.draw(batch, parentAlpha)
            batch?.flush()
            ScissorStack.popScissors()
        }
    }
}
