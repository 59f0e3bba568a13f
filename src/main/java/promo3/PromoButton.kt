/*
 * Base for the promo buttons: a scene2d Button holding a white label and an icon image, which
 * subclasses add, size and position themselves.
 */
package promo3

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable

internal abstract class PromoButton(iconDrawable: Drawable, text: String, font: BitmapFont) :
    Button() {

    protected val label = Label(text, Label.LabelStyle(font, Color.WHITE))
    protected val icon = Image(iconDrawable)
}
