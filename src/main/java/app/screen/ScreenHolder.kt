/*
 * Holds one current libGDX Screen and forwards every lifecycle call to it, doing nothing while
 * none is set. setScreen pauses, hides and disposes the old screen before resuming and showing the
 * new one, which is then resized to the current window size.
 */
package app.screen

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen

class ScreenHolder : Screen {

    private var screen: Screen? = null

    fun setScreen(newScreen: Screen?) {
        screen?.let { old ->
            old.pause()
            old.hide()
            old.dispose()
        }
        newScreen?.let {
            it.resume()
            it.show()
            it.resize(Gdx.graphics.width, Gdx.graphics.height)
        }
        screen = newScreen
    }

    override fun dispose() {
        screen?.dispose()
        // Dropping the reference stops later calls from reaching a disposed screen.
        screen = null
    }

    override fun hide() {
        screen?.hide()
    }

    override fun pause() {
        screen?.pause()
    }

    override fun render(delta: Float) {
        screen?.render(delta)
    }

    override fun resize(width: Int, height: Int) {
        screen?.resize(width, height)
    }

    override fun resume() {
        screen?.resume()
    }

    override fun show() {
        screen?.show()
    }
}
