package app.ui

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

/**
 * A row of page dots; the dot of the selected page shows the selected region.
 */
class PageSelector(count: Int, selected: TextureRegion, normal: TextureRegion, spacing: Float = 12f) : Group() {

    private val selectedDrawable = TextureRegionDrawable(selected)
    private val normalDrawable = TextureRegionDrawable(normal)
    private val dots = List(count) { Image(normalDrawable) }

    init {
        var x = 0f
        dots.forEach { dot ->
            dot.x = x
            x += dot.width + spacing
            addActor(dot)
        }
        setSize(if (dots.isEmpty()) 0f else x - spacing, dots.maxOfOrNull { it.height } ?: 0f)
    }

    /**
     * An index outside the pages leaves every dot normal.
     */
    fun select(index: Int) {
        dots.forEachIndexed { i, dot -> dot.drawable = if (i == index) selectedDrawable else normalDrawable }
    }
}
