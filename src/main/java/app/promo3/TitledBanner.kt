/*
 * Draws a small labelled tag: a background image stretched over the group, with a label centred on
 * it. Its x and size come from BannerStyle at construction, and sizeChanged keeps the image and
 * label matched to every later size.
 */
package app.promo3

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align

class TitledBanner(style: BannerStyle) : Group() {

    private val image: Image = Image(style.bg)
    private val label: Label = Label(style.title, Label.LabelStyle(style.font, style.labelColor))

    init {
        addActor(image)
        addActor(label)
        x = style.x
        setSize(style.width, style.height)
        label.setText(style.title)
    }

    fun setFontScale(scale: Float) {
        label.setFontScale(scale)
    }

    override fun sizeChanged() {
        super.sizeChanged()
        // Also runs when setSize is called in init, so the label is centred from the start.
        image.setSize(width, height)
        label.setPosition(width / 2, height / 2, Align.center)
    }

    private companion object

    class BannerStyle {
        lateinit var bg: Drawable
        /**
         * Default 35 by 31 size, used unless the style overrides it.
         */
        var width = 35f
        var height = 31f
        lateinit var font: BitmapFont
        lateinit var labelColor: Color
        lateinit var title: String
        var x = 0f
    }
}
