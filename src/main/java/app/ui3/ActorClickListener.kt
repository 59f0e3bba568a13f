/*
 * Runs the callback for a scene2d click unless the input reports the screen was just touched this
 * frame.
 */
package app.ui3

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class ActorClickListener(private val callback: () -> Unit) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        if (!Gdx.input.justTouched()) {
            callback()
        }
    }
}
