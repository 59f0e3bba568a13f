/*
 * Promo button with no animation and the same style setup as the pulsing variant, except that its
 * icon is twice as wide as it is tall.
 */
package promo3

import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align

internal class StaticPromoButton(
    upDrawable: Drawable,
    downDrawable: Drawable,
    iconDrawable: Drawable,
    text: String,
    font: BitmapFont
) : PromoButton(iconDrawable, text, font) {

    private val background = upDrawable

    init {
        val style = Button.ButtonStyle()
        style.up = upDrawable
        style.down = downDrawable
        setStyle(style)

        addActor(icon)
        addActor(label)

        // icon.width is read here before sizeChanged has resized the icon, so it reflects the
        // icon's initial size, not its final width.
        width = upDrawable.leftWidth + label.prefWidth + icon.width
    }

    override fun sizeChanged() {
        super.sizeChanged()
        icon.height = height * 0.4f
        // For example, a height of 50 gives an icon 20 high and 40 wide, and the label then starts
        // at leftWidth + 50.
        icon.width = icon.height * 2f
        icon.setPosition(background.leftWidth, (height - icon.height) / 2)
        label.setPosition(icon.x + icon.width + 10, (height - label.prefHeight) / 2)

        icon.setOrigin(Align.center)
    }
}
