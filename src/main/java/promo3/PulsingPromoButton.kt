/*
 * Promo button with a square icon that pulses without end by collapsing horizontally and widening
 * back, then resting. The icon and label are laid out again in sizeChanged whenever the button is
 * resized.
 */
package promo3

import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align

internal class PulsingPromoButton(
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

        // The background's left inset is counted twice: once before the icon and once more as room
        // beside it.
        width = upDrawable.leftWidth * 2 + label.prefWidth + upDrawable.rightWidth

        // One cycle lasts 1 second: 0.3 s to shrink the x scale to 0, 0.3 s to restore it to 1,
        // then 0.4 s at rest.
        val pulsatingAction = Actions.sequence(
            Actions.scaleTo(0f, 1f, 0.3f),
            Actions.scaleTo(1f, 1f, 0.3f),
            Actions.delay(0.4f)
        )
        icon.addAction(Actions.repeat(RepeatAction.FOREVER, pulsatingAction))
    }

    override fun sizeChanged() {
        super.sizeChanged()
        // The icon is a square 40% of the button's height; for example, a height of 50 gives 20 by
        // 20, starting at the left inset and centered vertically.
        icon.height = height * 0.4f
        icon.width = icon.height
        icon.setPosition(background.leftWidth, (height - icon.height) / 2)
        label.setPosition(icon.x + icon.width + 10, (height - label.prefHeight) / 2)

        // Centering the origin after resizing makes the x-scale pulse shrink toward the icon's
        // middle instead of its left edge.
        icon.setOrigin(Align.center)
    }
}
