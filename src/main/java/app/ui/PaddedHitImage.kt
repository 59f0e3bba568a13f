/*
 * An image whose hit area reaches 25 units past every edge, plus a helper that attaches a click
 * callback.
 */
package app.ui

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable

class PaddedHitImage(drawable: Drawable) : Image(drawable) {

    companion object

    /**
     * Bounds are computed once from the size set at construction, so later resizing leaves them
     * unchanged.
     */
    private val xRange = -25F..(width + 25F)
    private val yRange = -25F..(height + 25F)

    private fun isWithinBounds(x: Float, y: Float): Boolean {
        return x in xRange && y in yRange
    }

    override fun hit(x: Float, y: Float, touchable: Boolean): PaddedHitImage? {
        // Matches only when touchable actors are requested and this one is touchable; queries with
        // touchable false always get null.
        return if (touchable && touchable == isTouchable && isWithinBounds(x, y)) this else null
    }

    fun onClick(action: () -> Unit) {
        addListener(ActionClickListener(action))
    }

    private class ActionClickListener(
        val action: () -> Unit
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) = action()
    }
}
