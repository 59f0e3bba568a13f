/*
 * Creates scene2d drawables: a solid fill from a pixel map turned into a texture, or a two-color
 * gradient.
 */
package ui.util

import app.chord.ui2.FourColorDrawable
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import scene.util.NinePatchDrawables

class DrawableFactory {

    companion object {

        /**
         * The pixmap is disposed once it has been uploaded to the texture; a null drawable throws.
         */
        fun createSolid(color: Color, width: Int = 1, height: Int = 1): Drawable =
            NinePatchDrawables.createTextureDrawable(Pixmap(width, height, Pixmap.Format.RGBA8888).apply {
                setColor(color)
                fill()
            }.let { pixmap -> Texture(pixmap).also { pixmap.dispose() } })!!

        /**
         * Each color fills two of the four color arguments.
         */
        fun createGradient(startColor: Color, endColor: Color): Drawable =
            FourColorDrawable(startColor, endColor, endColor, startColor)
    }
}
