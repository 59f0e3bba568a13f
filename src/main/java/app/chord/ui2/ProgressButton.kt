/*
 * A button that draws a progress ring as a child over its up drawable. When a DurationSource is
 * set, each draw pulls getDuration into the ring, so progress follows the source without explicit
 * updates. Without a source, the ring keeps the last value passed to setProgress, which starts at
 * 0.
 */
package app.chord.ui2

import app.audio.DurationSource
import app.ripple.ProgressRing
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import ui.starrating.ProgressRingGroup

class ProgressButton(style: ProgressButtonStyle, private val size: Vector2) : Button(style) {
    private val ring = ProgressRingGroup(style.progressRing, size)
    private var progressSource: DurationSource? = null

    init {
        setProgress(0f)
        addActor(ring)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (progressSource != null) {
            // The source's value is passed straight through as progress, with no scaling or
            // clamping here.
            setProgress(progressSource!!.getDuration())
        }

        super.draw(batch, parentAlpha)
    }

    fun setProgress(progress: Float) {
        ring.setProgress(progress)
    }

    fun setProgressSource(source: DurationSource?) {
        progressSource = source
    }

    override fun sizeChanged() {
        super.sizeChanged()

        setSize(width, height)
        // A centred origin makes any scale or rotation applied to the button act around its
        // middle.
        setOrigin(width * 0.5f, height * 0.5f)
    }

    class ProgressButtonStyle(up: Drawable, val progressRing: ProgressRing) : ButtonStyle() {
        init {
            this.up = up
        }
    }
}
