/*
 * Builds pooled scene2d circles and vertical lines that slide sideways toward a target x, become
 * touchable as they near it, and report the result to a ResultListener. Each add call takes an
 * actor from its pool, resets and positions it, and attaches a sequence: a pooled move running in
 * parallel with a delayed enable, then either a tutorial pause callback or a timeout that reports
 * failure, fades the actor out and frees it. A tap disables the actor, clears its pending actions
 * and reports success. All moves come from one shared MoveActionPool, which is how lockAll and
 * unlockAll reach them.
 */
package app.chord.ui2

import app.ui3.ResultListener
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.run
import com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import layout.XmlLayoutLoader
import layout.ActorModel
import layout.ImageModel
import screens.ObjectPool
import screens.UniqueObjectPool
import kotlin.math.abs

class ChordLineFactory(
    style: ChordStyle,
    actorDesigner: XmlLayoutLoader
) {
    /**
     * The drawables are lateinit and are read only when a pool first creates an actor, so they
     * must be assigned before the first add call.
     */
    class ChordStyle {
        lateinit var circleImage: Drawable
        lateinit var circleGlowImage: Drawable

        lateinit var lineImage: Drawable
        lateinit var lineShadowImage: Drawable
    }


    /**
     * Reported to the listener so it can tell which kind of actor succeeded, failed or paused.
     */
    enum class LineType {
        CIRCLE, LINE_UP, LINE_DOWN
    }

    /**
     * Each model is looked up by name in the loaded layout, and the `as ImageModel` casts throw if
     * a name resolves to another model type.
     */
    private val circlePool = ChordCirclePool(
        style, actorDesigner.findActor("chordCircle") as ImageModel,
        actorDesigner.findActor("chordCircleGlow") as ImageModel
    )
    private val linePool = ChordLinePool(
        style, actorDesigner.findActor("mainLine"),
        actorDesigner.findActor("chordLine") as ImageModel,
        actorDesigner.findActor("chordLineShadow") as ImageModel
    )

    /**
     * Used by the timeout and tutorial callbacks. The tap handlers read the copies held by the
     * pools and their actors instead, which setListener keeps in step.
     */
    private var listener: ResultListener? = null

    private class ChordCircle(
        style: ChordStyle,
        circleModel: ImageModel,
        circleGlowModel: ImageModel,
        var listener: ResultListener?,
        private val circles: UniqueObjectPool<ChordCircle>
    ) : Group(), Pool.Poolable {
        companion object {
            fun animateCircle(crl: ChordCircle) {
                crl.playPulse()
            }

            private fun releaseCircle(crl: ChordCircle) {
                crl.circles.free(crl)
            }
        }

        private val circleImage = Image(style.circleImage)
        private val glowImage = Image(style.circleGlowImage)

        /**
         * Stays -1 until addCircle assigns it, and is passed back unchanged in listener calls.
         */
        var stringNumber = -1
        var last = false

        init {
            circleImage.width = circleModel.width
            circleImage.height = circleModel.height

            glowImage.width = circleGlowModel.width
            glowImage.height = circleGlowModel.height

            glowImage.isVisible = false

            // The group takes the glow's size so the smaller circle can be centred in it. For
            // example, a 120 glow and an 80 circle put the circle at (20, 20).
            this.setSize(glowImage.width, glowImage.height)

            circleImage.setPosition((this.width - circleImage.width) / 2, (this.height - circleImage.height) / 2)

            this.addActor(glowImage)
            this.addActor(circleImage)

            // A centred origin makes the pulse's scaleTo grow the circle around its middle.
            this.setOrigin(Align.center)

            // Stays disabled until the delayed enable in addCircle fires, so early taps miss it.
            this.touchable = Touchable.disabled

            this.addListener(object : InputListener() {
                override fun touchDown(
                    event: InputEvent?,
                    x: Float,
                    y: Float,
                    pointer: Int,
                    button: Int
                ): Boolean {
                    // Disabling first makes hit testing skip the circle, so one tap cannot report
                    // twice.
                    this@ChordCircle.touchable = Touchable.disabled

                    listener?.onSuccess(LineType.CIRCLE, last, stringNumber)

                    animateCircle(this@ChordCircle)

                    // Returning false means this listener does not claim the touch, so it gets no
                    // touchUp or drag events for it.
                    return false
                }
            })
        }

        private fun playPulse() {
            // Clearing the group's actions also drops the pending move and timeout sequence, so
            // the failure callback never runs after a successful tap.
            resetActor(this)
            resetActor(circleImage)
            resetActor(glowImage)

            // With glowTime 0.15 this is 0.0975 s, so the glow fades in and back out in about
            // 0.049 s each.
            val duration = glowTime * 0.65f

            glowImage.color.a = 0f
            glowImage.isVisible = true
            glowImage.addAction(
                sequence(
                    alpha(1f, duration / 2),
                    alpha(0f, duration / 2)
                )
            )

            // The group grows to 1.5x over 0.15 s. In the last 0.0225 s its alpha drops to 0.01,
            // and then it returns itself to its pool.
            this.addAction(
                sequence(
                    parallel(
                        sequence(
                            delay(glowTime * 0.85f),
                            alpha(0.01f, glowTime * 0.15f)
                        ),
                        scaleTo(1.5f, 1.5f, glowTime)
                    ),
                    run(Runnable { releaseCircle(this@ChordCircle) })
                )
            )
        }

        private fun resetActor(actor: Actor) {
            actor.clearActions()
            actor.color.a = 1f
            actor.setScale(1f)
        }

        /**
         * addCircle also calls this directly on each obtained circle, so a reused circle starts
         * detached, opaque, unscaled, untouchable and with its glow hidden.
         */
        override fun reset() {
            this.touchable = Touchable.disabled

            resetActor(this)
            resetActor(circleImage)
            resetActor(glowImage)

            glowImage.isVisible = false

            this.remove()
        }
    }

    private class ChordLine(
        style: ChordStyle,
        mainLineModel: ActorModel,
        lineImageModel: ImageModel,
        lineShadowImageModel: ImageModel,
        var listener: ResultListener?,
        lines: UniqueObjectPool<ChordLine>
    ) : Group(), Pool.Poolable {
        private val lineImage = Image(style.lineImage)
        private val shadowImage = Image(style.lineShadowImage)

        var last = false

        private lateinit var lineType: LineType

        /**
         * The shadow starts at the top and slides to the bottom over the full duration. This runs
         * on its own, apart from the group's horizontal move. Setting lineType here is required
         * before any touch, because touchDown reads it.
         */
        fun animateDown(duration: Float) {
            lineType = LineType.LINE_DOWN

            shadowImage.y = this.height - shadowImage.height
            shadowImage.addAction(MoveActionPool.moveTo(shadowImage.x, 0f, duration))
        }

        /**
         * Mirror of animateDown: the shadow slides from the bottom to the top edge.
         */
        fun animateUp(duration: Float) {
            lineType = LineType.LINE_UP

            shadowImage.y = 0f
            shadowImage.addAction(MoveActionPool.moveTo(shadowImage.x, this.height - shadowImage.height, duration))
        }

        init {
            // The line's y comes from the layout model and is never changed by the move, which
            // only shifts x.
            this.setPosition(mainLineModel.x, mainLineModel.y)
            this.setSize(mainLineModel.width, mainLineModel.height)

            lineImage.width = lineImageModel.width
            lineImage.height = lineImageModel.height
            // The line and its shadow are centred horizontally and start at the group's bottom.
            lineImage.setPosition(this.width / 2 - lineImage.width / 2, 0f)
            lineImage.setOrigin(Align.center)

            shadowImage.width = lineShadowImageModel.width
            shadowImage.height = lineShadowImageModel.height
            shadowImage.setPosition(this.width / 2 - shadowImage.width / 2, 0f)
            shadowImage.setOrigin(Align.center)

            this.addActor(shadowImage)
            this.addActor(lineImage)
            this.touchable = Touchable.disabled

            this.addListener(object : InputListener() {
                override fun touchDown(
                    event: InputEvent?,
                    x: Float,
                    y: Float,
                    pointer: Int,
                    button: Int
                ): Boolean {
                    this@ChordLine.touchable = Touchable.disabled

                    // Clears the group's own actions, which cancels the pending timeout, and
                    // restores full alpha so the fade below starts from opaque.
                    resetLineActor(this@ChordLine, this@ChordLine)

                    listener?.onSuccess(lineType, last)

                    this@ChordLine.addAction(
                        sequence(
                            fadeOut(fadeTime),
                            run(Runnable { lines.free(this@ChordLine) })
                        )
                    )

                    return false
                }
            })
        }

        override fun reset() {
            this.touchable = Touchable.disabled

            resetActor(this)
            resetActor(lineImage)
            resetActor(shadowImage)

            this.remove()
        }

        private fun resetActor(actor: Actor) {
            actor.clearActions()
            actor.color.a = 1f
            actor.setScale(1f)
        }

        companion object {
            private fun resetLineActor(line: ChordLine, actor: Actor) {
                line.resetActor(actor)
            }
        }
    }

    /**
     * Keeps the current listener so circles created later get it, while setListener also pushes it
     * to existing circles.
     */
    private class ChordCirclePool(
        private val style: ChordStyle,
        private val circleModel: ImageModel,
        private val glowModel: ImageModel
    ) : ObjectPool<ChordCircle>() {
        private var listener: ResultListener? = null

        fun setListener(value: ResultListener?) {
            listener = value

            // Elements are nullable, so empty slots are skipped.
            for (circle in getObjects()) {
                circle?.listener = value
            }
        }

        override fun newObject(): ChordCircle {
            return ChordCircle(style, circleModel, glowModel, listener, this)
        }
    }

    private class ChordLinePool(
        private val style: ChordStyle,
        private val mainLineModel: ActorModel,
        private val lineImageModel: ImageModel,
        private val lineShadowImageModel: ImageModel
    ) : ObjectPool<ChordLine>() {
        private var listener: ResultListener? = null

        fun setListener(value: ResultListener?) {
            listener = value

            for (line in getObjects()) {
                line?.listener = value
            }
        }

        override fun newObject(): ChordLine {
            return ChordLine(style, mainLineModel, lineImageModel, lineShadowImageModel, listener, this)
        }
    }

    /**
     * Returning false without calling super.act leaves both the elapsed time and the actor's
     * position frozen, while the action stays attached.
     */
    private class ReusableMoveAction : MoveToAction() {
        private var cancelled = false

        fun setCancelled(value: Boolean) {
            cancelled = value
        }

        // A cancelled move stays where it is until it is resumed.
        override fun act(delta: Float): Boolean {
            return if (!cancelled) {
                super.act(delta)
            } else {
                false
            }
        }

        /**
         * Clears the cancel flag so a reused action starts live even if it was freed while locked.
         */
        override fun reset() {
            super.reset()
            cancelled = false
        }
    }

    /**
     * A Kotlin object, so one pool is shared by every factory instance, and lockAll, unlockAll and
     * releaseAll affect them all.
     */
    private object MoveActionPool : ObjectPool<ReusableMoveAction>() {
        fun moveTo(x: Float, y: Float, duration: Float): ReusableMoveAction {
            val action = obtain()!!
            action.setPosition(x, y)
            action.duration = duration
            return action
        }

        override fun newObject(): ReusableMoveAction {
            return ReusableMoveAction()
        }
    }

    // Time after which the moving control has reached the target zone and becomes touchable.
    private fun computeMoveDelay(duration: Float, startPos: Float, endPos: Float, controlWidth: Float): Float {
        // Worked example: a move time of 0.93, a start of 800, an end of 180 and a width of 40
        // give a ratio of 20/620 ≈ 0.032 and a delay of ≈ 0.90. A ratio above 1 makes the result
        // negative, so the delay passes on its first frame.
        val ratio = (controlWidth / 2) / abs(startPos - endPos)
        return duration * (1f - ratio)
    }

    /**
     * The grace period after the move ends before the timeout fires. For example, a duration of 2
     * gives 2*0.07+0.05 = 0.19 s.
     */
    private fun computeDelay(duration: Float): Float {
        return (duration * DELAY_RATIO + DELAY_OFFSET)
    }

    /**
     * The slide uses 93% of the duration, so a duration of 2 gives 1.86 s.
     */
    private fun computeMoveTime(duration: Float): Float {
        return (duration * MOVE_RATIO)
    }

    companion object {
        private val fadeTime = 0.50f
        private val glowTime = 0.15f
        private const val MOVE_RATIO = 0.93f
        private const val DELAY_RATIO = 0.07f
        private const val DELAY_OFFSET = 0.05f

        private fun freeLine(factory: ChordLineFactory, line: ChordLine) {
            factory.linePool.free(line)
        }

        private fun freeCircle(factory: ChordLineFactory, circle: ChordCircle) {
            factory.circlePool.free(circle)
        }

        private fun enableCircle(circle: ChordCircle) {
            circle.touchable = Touchable.enabled
        }

        private fun enableLine(line: ChordLine) {
            line.touchable = Touchable.enabled
        }

        /**
         * The tutorial path. It schedules no timeout or fade, so the line stays in place until it
         * is tapped.
         */
        private fun notifyLineTutorial(factory: ChordLineFactory, lineType: LineType) {
            factory.listener?.onPause(lineType)
        }

        /**
         * Runs when the timeout expires, not on a tap. It disables the line and reports onFail.
         */
        private fun onLineTapped(line: ChordLine, factory: ChordLineFactory, lineType: LineType) {
            line.touchable = Touchable.disabled

            factory.listener?.onFail(lineType)
        }

        /**
         * The tutorial path for circles. It reports onPause with the string number and leaves the
         * circle waiting.
         */
        private fun onCircleTapped(factory: ChordLineFactory, stringNumber: Int) {
            factory.listener?.onPause(LineType.CIRCLE, stringNumber)
        }

        /**
         * The timeout path for circles. It disables the circle and reports onFail with its string
         * number.
         */
        private fun onCircleReleased(circle: ChordCircle, factory: ChordLineFactory, stringNumber: Int) {
            circle.touchable = Touchable.disabled

            factory.listener?.onFail(LineType.CIRCLE, stringNumber)
        }
    }

    private fun createLine(
        startX: Float, finalOriginX: Float,
        duration: Float, isTutorial: Boolean, lineType: LineType, isLast: Boolean
    ): ChordLine {
        // Reset runs here before reuse, so state left from a previous line is cleared.
        val line = linePool.obtain()!!
        line.reset()
        line.last = isLast

        // The start is shifted by one line width toward the target on either side. For example, a
        // startX of 800, a finalOriginX of 200 and a width of 40 give a start of 760.
        val startXNew = if (startX > finalOriginX) {
            startX - line.width
        } else {
            startX + line.width
        }

        line.setPosition(startXNew, line.y)

        // Subtracting half the width centres the line on finalOriginX. In the example above, endX
        // is 180.
        val endX = finalOriginX - line.width / 2

        val moveTime = computeMoveTime(duration)
        val moveDelay = computeMoveDelay(moveTime, startXNew, endX, line.width)
        val enableAction = delay(moveDelay, run(Runnable { enableLine(line) }))

        val mover = parallel(
            MoveActionPool.moveTo(endX, line.y, moveTime),
            enableAction
        )

        val action = if (isTutorial) {
            run(Runnable { notifyLineTutorial(this, lineType) })
        } else {
            sequence(
                delay(computeDelay(duration)),
                run(Runnable { onLineTapped(line, this, lineType) }),
                fadeOut(fadeTime),
                run(Runnable { freeLine(this, line) })
            )
        }

        // The timeout or tutorial step starts only after the parallel block ends, which needs both
        // the move and the enable delay to finish.
        line.addAction(
            sequence(
                mover,
                action
            )
        )

        return line
    }

    /**
     * The returned actor is not added to any stage here, so the caller must add it.
     */
    fun addLineDown(
        startX: Float, finalOriginX: Float,
        duration: Float, isTutorial: Boolean, isLast: Boolean
    ): Actor {
        val line = createLine(startX, finalOriginX, duration, isTutorial, LineType.LINE_DOWN, isLast)
        line.animateDown(duration)
        return line
    }

    fun addLineUp(
        startX: Float, finalOriginX: Float,
        duration: Float, isTutorial: Boolean, isLast: Boolean
    ): Actor {
        val line = createLine(startX, finalOriginX, duration, isTutorial, LineType.LINE_UP, isLast)
        line.animateUp(duration)
        return line
    }

    /**
     * Because MoveActionPool is shared, this also clears the move actions used by other factory
     * instances.
     */
    fun releaseAll() {
        linePool.clear2()
        circlePool.clear2()
        MoveActionPool.clear2()

        linePool.clear()
        circlePool.clear()
        MoveActionPool.clear()
    }

    /**
     * Freezes only the pooled move actions, meaning the slides and the shadow slides. The enable
     * delay keeps running, so a paused actor can still become touchable. The timeout never starts,
     * because the parallel block cannot finish while its move is cancelled.
     */
    fun lockAll() {
        for (move in MoveActionPool.getObjects()) {
            move?.setCancelled(true)
        }
    }

    fun unlockAll() {
        for (move in MoveActionPool.getObjects()) {
            move?.setCancelled(false)
        }
    }

    /**
     * Sets the factory's copy for the timeout and tutorial callbacks, then the pools' copies for
     * tap handlers on new and existing actors.
     */
    fun setListener(value: ResultListener?) {
        listener = value
        circlePool.setListener(value)
        linePool.setListener(value)
    }

    fun addCircle(
        startX: Float, startY: Float, finalOriginX: Float,
        duration: Float, stringNumber: Int, isTutorial: Boolean, isLast: Boolean
    ): Actor {
        val crl = circlePool.obtain()!!
        crl.reset()
        crl.last = isLast
        crl.stringNumber = stringNumber

        // Centres the circle vertically on startY, and its y stays there for the whole move.
        val startYNew = startY - crl.height / 2
        val endX = finalOriginX - crl.width / 2

        // Only a start to the right of the target is pulled inward, by 0.7 of the width. For
        // example, a startX of 800 and a width of 100 give 730, with endX = finalOriginX − 50.
        val startXNew = if (startX > finalOriginX) {
            startX - crl.width * 0.7f
        } else {
            startX
        }

        crl.setPosition(startXNew, startYNew)

        val moveTime = computeMoveTime(duration)
        val moveDelay = computeMoveDelay(moveTime, startXNew, endX, crl.width)
        val enableAction = delay(moveDelay, run(Runnable { enableCircle(crl) }))

        val mover = parallel(
            MoveActionPool.moveTo(endX, startYNew, moveTime),
            enableAction
        )

        val action = if (isTutorial) {
            run(Runnable { onCircleTapped(this, stringNumber) })
        } else {
            sequence(
                delay(computeDelay(duration)),
                run(Runnable { onCircleReleased(crl, this, stringNumber) }),
                fadeOut(fadeTime),
                run(Runnable { freeCircle(this, crl) })
            )
        }

        crl.addAction(sequence(mover, action))

        return crl
    }
}
