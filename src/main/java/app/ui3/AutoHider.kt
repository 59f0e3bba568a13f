/*
 * Runs a timed overlay through an ImpressionResolver and dismisses it on a touch, on a timeout or
 * on a resolver callback. show binds the stage, resolver and locker, prepares the resolver if
 * needed, adds a touch listener and schedules a ten-second hide, then starts the resolver. Every
 * ending path runs hideTask, which clears the visible flag, resets the resolver, removes the touch
 * listener and locks the locker. Because resolver and locker are lateinit, no callback or touch
 * may arrive before the first show.
 */
package app.ui3

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Timer

object AutoHider : ImpressionListener {
    private var stage: Stage? = null
    private lateinit var resolver: ImpressionResolver
    private lateinit var locker: Locker

    private var visible = false

    private var impressionSource = ""

    private class ReportImpressionTask : Timer.Task() {
        override fun run() {
            resolver.start(AutoHider, impressionSource)
        }
    }

    private val timer = Timer()

    private val hideTask = object : Timer.Task() {
        override fun run() {
            visible = false
            resolver.reset()
            stage?.removeListener(touchListener)
            locker.lock()
        }
    }

    private class ResolverHideTask(private val resolver: ImpressionResolver) : Timer.Task() {
        override fun run() {
            hideTask.run()
            resolver.hide()
        }
    }

    override fun onShow() {
        // While the overlay is still visible, this restarts the resolver after half a second; once
        // it is hidden, it does nothing.
        if (visible) {
            scheduleHide()
        }
    }

    override fun onHide() {
        hideNow()
        resolver.hide()
    }

    override fun onCancelled() {
        hideNow()
        resolver.onPrepared()
    }

    override fun onUnlock() {
        hideNow()
        locker.unlock()
    }

    fun show(
        stage: Stage?,
        progressColor: Int,
        resolver: ImpressionResolver,
        locker: Locker,
        impressionSource: String
    ) {
        this.impressionSource = impressionSource
        bind(stage, resolver, locker)
        // prepare is skipped when the resolver already reports that it is ready.
        if (!resolver.isReady()) {
            resolver.prepare()
        }
        visible = true
        resolver.setProgressColor(progressColor)
        stage?.addListener(touchListener)
        // Gives up and hides after ten seconds if nothing else ended it.
        timer.scheduleTask(ResolverHideTask(resolver), 10f)
        resolver.start(this, impressionSource)
    }

    private fun bind(stage: Stage?, resolver: ImpressionResolver, locker: Locker) {
        this.stage = stage
        this.resolver = resolver
        this.locker = locker
    }

    private fun scheduleHide() {
        timer.scheduleTask(ReportImpressionTask(), .5f)
    }

    private fun hideNow() {
        // Clearing the timer first drops the pending ten-second hide and any half-second restart,
        // so neither fires after this manual hide.
        timer.clear()
        hideTask.run()
    }

    private val touchListener = TouchDismissListener()

    private class TouchDismissListener : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            hideNow()
            return super.touchDown(event, x, y, pointer, button)
        }
    }
}
