package app.ui3

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image

/**
 * The panel that offers the host's additional products over a game screen.
 */
class Product private constructor() {
    companion object {
        /**
         * Covers the stage with a panel in the given ARGB8888 colour, named after the screen, and
         * connects the storage if it is not yet. The view is locked while the panel is shown; a tap
         * takes the panel away. Nothing is unlocked here: that is left to a purchase.
         */
        fun show(stage: Stage, argb: Int, storage: AdditionalProductsStorage, locker: Locker, title: String) {
            if (!storage.connected) storage.connect()
            val color = Color()
            Color.argb8888ToColor(color, argb)
            val pixmap = Pixmap(1, 1, Pixmap.Format.RGBA8888).apply { setColor(color); fill() }
            val texture = Texture(pixmap)
            pixmap.dispose()
            val panel = Image(texture).apply {
                name = title
                setSize(stage.width, stage.height)
            }
            locker.lock()
            panel.onClick {
                panel.remove()
                texture.dispose()
            }
            stage.addActor(panel)
        }
    }
}
