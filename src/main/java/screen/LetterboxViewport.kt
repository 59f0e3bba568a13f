/*
 * Fits a world to the screen height and handles the leftover width. update measures the screen and
 * chooses either a side-bar width or a left offset, publishes the side-bar width to ScreenOffset,
 * and then calls the parent update with the chosen viewport width. setScreenBounds and apply then
 * use this state to shift the screen origin and center the camera.
 */
package screen

import app.ui.viewport.AspectFitViewport
import kotlin.math.abs
import screens.ScreenOffset

open class LetterboxViewport : AspectFitViewport() {

    var pillarOffset = 0
        private set
    var visibleWidth = 0
        private set

    override fun getHalfScreenWidth(): Float = sideBarWidth * 0.5f

    // The side bar (pillar) width is the screenWidth strip of AspectFitViewport.
    private var sideBarWidth: Int
        get() = screenWidth
        set(value) { screenWidth = value }
    private val extraWidth: Int get() = screenWidth
    val pillarWidth: Int get() = sideBarWidth

    override fun apply(centerCamera: Boolean) {
        super.apply(centerCamera)
        if (centerCamera)
            // extraWidth is the same value as the side-bar width, so the camera centers on the
            // world widened by that strip.
            camera.position.x = (worldWidth + extraWidth) * 0.5f
    }

    override fun setScreenBounds(screenX: Int, screenY: Int, screenWidth: Int, screenHeight: Int) {
        super.setScreenBounds(screenX, screenY, screenWidth, screenHeight)
        if (pillarOffset > 0)
            this.screenX = screenX + pillarOffset
    }

    override fun update(screenRealWidth: Int, screenRealHeight: Int, centerCamera: Boolean) {
        val wW = worldWidth.toInt()
        val wH = worldHeight.toInt()
        var screenRealWidth = screenRealWidth
        var screenRealHeight = screenRealHeight
        // A landscape world on a portrait screen is measured as if the screen were turned
        if (wW > wH && screenRealWidth < screenRealHeight) {
            screenRealWidth = screenRealHeight.also { screenRealHeight = screenRealWidth }
        }
        zoom = screenRealWidth / screenRealHeight.toFloat()
        // With a 1920x1080 world on a 1440x1080 screen, zoom is 1.33 and the pillar is
        // 1920-1440=480, so visibleWidth is 1440. On a 2400x1080 screen the pillar is
        // 1920-2400=-480, so the else branch runs.
        val pillarWidth = (wW - wH * zoom).toInt()
        if (pillarWidth > 0) {
            sideBarWidth = pillarWidth
            viewportWidth = (screenRealHeight * aspectRatio).toInt()
            pillarOffset = 0
            this.visibleWidth = wW - pillarWidth
        } else {
            // The previous side-bar width is saved as the offset before it is cleared, and
            // setScreenBounds then adds it to screenX.
            pillarOffset = abs(sideBarWidth)
            sideBarWidth = 0
            viewportWidth = screenRealWidth
            this.visibleWidth = wW
        }
        // This value is 0 whenever the else branch ran.
        ScreenOffset.setCorrectionX(sideBarWidth.toFloat())
        super.update(viewportWidth, screenRealHeight, centerCamera)
    }
}
