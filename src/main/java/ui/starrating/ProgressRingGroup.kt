/*
 * Shows a ProgressRing image that fills a group turned 180 degrees about its centre, and maps a
 * 0–100 progress to the ring's angle.
 */
package ui.starrating

import app.ripple.ProgressRing
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image

class ProgressRingGroup(
    progressRing: ProgressRing,
    size: Vector2
) : Group() {

    private val ring = progressRing

    /**
     * Clamps to 0.01–100 and inverts: progress 25 gives 360 - 90 = 270, and progress 100 gives 0.
     */
    private fun toAngle(progress: Float) = 360 - MathUtils.clamp(progress, 0.01f, 100f) * 360 / 100

    init {
        val image = Image(ring).apply {
            setFillParent(true)
        }

        addActor(image)

        rotation = 180f
        setSize(size.x, size.y)
        setOrigin(size.x * 0.5f, size.y * 0.5f)
    }

    fun setProgress(progress: Float) {
        ring.setAngle(toAngle(progress))
    }
}
