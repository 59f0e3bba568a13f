/*
 * Spawns and recycles the timed cues of a chords mode: circles and up or down lines that slide
 * toward a target x and become touchable shortly before they arrive. Each cue then either reports
 * an auto-play, is tapped, or waits briefly, reports a miss and fades out. Actors and their move
 * actions come from pools. The tap and miss paths free the actor, and its reset removes it from
 * its parent. The one listener is pushed into both pools and into the objects they report as
 * active. enableAll and disableAll pause or resume every pooled move action at once.
 */
package com.dradario.guitar.ui.actor.chordsmode

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.run
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import com.dradario.core.ui.designer.loader.ActorDesigner
import com.dradario.core.ui.designer.model.ActorModel
import com.dradario.core.ui.designer.model.ImageModel
import com.dradario.guitar.ui.screen.TrackingPool
import com.dradario.util.ControlListener

class EvmeVoControls(
  style: EvmeVoControlsStyle,
  actorDesigner: ActorDesigner
) {

  enum class ControlType {
    CIRCLE,
    LINE_UP,
    LINE_DOWN
  }

  private val circlePool: CirclePool
  private val linePool: LinePool

  /**
   * Pools hand this listener to new actors and to active ones, so later spawns and live cues
   * report to the same listener.
   */
  var listener: ControlListener? = null
    set(value) {
      field = value
      circlePool.listener = value
      linePool.listener = value
    }

  /**
   * Looks the layout models up by name. A model that is not an ImageModel fails the cast with
   * ClassCastException.
   */
  init {
    circlePool = CirclePool(
        style, actorDesigner.getModel("chordCircle") as ImageModel,
        actorDesigner.getModel("chordCircleGlow") as ImageModel
    )
    linePool = LinePool(
        style, actorDesigner.getModel("mainLine"),
        actorDesigner.getModel("chordLine") as ImageModel,
        actorDesigner.getModel("chordLineShadow") as ImageModel
    )
  }

  /**
   * fromDelay is used as the target center x and fromY as the vertical center. index becomes the
   * circle's type and boolean its isActive flag, and both are passed back in touch callbacks.
   */
  fun spawnCircle(
    fromX: Float,
    fromY: Float,
    fromDelay: Float,
    duration: Float,
    index: Int,
    isAutoPlay: Boolean,
    boolean: Boolean
  ): Actor {
    val circleActor = circlePool.obtain()
    circleActor.reset()
    circleActor.isActive = boolean
    circleActor.type = index

    // Converts the centers to the lower-left corner: with a 100×100 actor, fromY 300 and fromDelay
    // 200 give toY 250 and toX 150.
    val toY = fromY - circleActor.height / 2
    val toX = fromDelay - circleActor.width / 2

    // When starting right of the target, the start moves left by 0.7 of the width. With width 100
    // and fromX 500 the circle starts at 430.
    val _fromX = if (fromX > fromDelay) {
      fromX - 0.7F * circleActor.width
    } else {
      fromX
    }
    circleActor.setPosition(_fromX, toY)
    val animationDuration = EvmeVoControls.scaleDuration(duration)
    // Continuing the example, with duration 2 the move lasts 1.86 s over 280 px. Touch turns on
    // after 1.86 × (1 − 50/280) ≈ 1.53 s.
    val animationDelay = delayByDistance(animationDuration, _fromX, toX, circleActor.width)

    circleActor.addAction(
        sequence(
            parallel(
                ControlMovePool.obtainMove(toX, toY, animationDuration),
                delay(
                    animationDelay,
                    run { circleActor.touchable = Touchable.enabled }
                )
            ),
            if (isAutoPlay) {
              // In auto-play the circle stays at the target after reporting, and no fade or free
              // is queued here.
              run {
                listener?.onControlAutoPlayed(ControlType.CIRCLE, index)
              }
            } else {
              // Miss window after arrival is duration × 0.07 + 0.05, which is 0.19 s for duration
              // 2. Touch is turned off before the miss report, so a late tap cannot also be
              // reported. The circle then fades over 0.5 s and is freed.
              sequence(
                  delay(
                      EvmeVoControls.fadeDuration(
                          duration
                      )
                  ),
                  run {
                    circleActor.touchable = Touchable.disabled
                    listener?.onControlMissed(ControlType.CIRCLE, index)
                  },
                  fadeOut(
                      cueRatio
                  ),
                  run {
                    circlePool.free(circleActor)
                  }
              )
            }
        )
    )
    return circleActor
  }

  /**
   * Here delay is the target center x. The line keeps the y it got from mainLineModel and only
   * moves horizontally.
   */
  private fun spawnLine(
    fromX: Float,
    delay: Float,
    duration: Float,
    isAutoPlay: Boolean,
    controlType: ControlType,
    boolean: Boolean
  ): LineActor {
    val lineActor = linePool.obtain()
    lineActor.reset()
    lineActor.isActive = boolean

    // The start is pushed one width away from fromX, away from the target side. With width 20,
    // fromX 100 and delay 50 the line starts at 80. With fromX 10 it starts at 30.
    val _fromX = if (fromX > delay) {
      fromX - lineActor.width
    } else {
      lineActor.width + fromX
    }

    lineActor.setPosition(_fromX, lineActor.y)
    val toX = delay - lineActor.width / 2
    val animationDuration = EvmeVoControls.scaleDuration(duration)
    val animationDelay = delayByDistance(animationDuration, _fromX, toX, lineActor.width)

    lineActor.addAction(
        sequence(
            parallel(
                ControlMovePool.obtainMove(toX, lineActor.y, animationDuration),
                Actions.delay(
                    animationDelay,
                    run { lineActor.touchable = Touchable.enabled }
                )
            ),
            if (isAutoPlay) {
              run {
                // Lines carry no chord index, so every line callback passes −1.
                listener?.onControlAutoPlayed(controlType, -1)
              }
            } else {
              sequence(
                  Actions.delay(
                      EvmeVoControls.fadeDuration(
                          duration
                      )
                  ),
                  run {
                    lineActor.touchable = Touchable.disabled
                    listener?.onControlMissed(controlType, -1)
                  },
                  fadeOut(
                      cueRatio
                  ),
                  run {
                    linePool.free(lineActor)
                  }
              )
            }
        )
    )
    return lineActor
  }

  fun spawnLineUp(
    fromX: Float,
    delay: Float,
    duration: Float,
    isAutoPlay: Boolean,
    boolean: Boolean
  ): Actor {
    // animateUp sets lineType, which is lateinit. It must run before the line becomes touchable,
    // or the touch handler would throw UninitializedPropertyAccessException.
    val lineActor = spawnLine(fromX, delay, duration, isAutoPlay, ControlType.LINE_UP, boolean)
    // The shadow moves for the full duration, while the line's own move uses the scaled 0.93 ×
    // duration.
    lineActor.animateUp(duration)
    return lineActor
  }

  fun spawnLineDown(
    fromX: Float,
    delay: Float,
    duration: Float,
    isAutoPlay: Boolean,
    boolean: Boolean
  ): Actor {
    val lineActor = spawnLine(fromX, delay, duration, isAutoPlay, ControlType.LINE_DOWN, boolean)
    lineActor.animateDown(duration)
    return lineActor
  }

  /**
   * ControlMovePool is a single object shared by every EvmeVoControls instance, so this also
   * empties the move actions of other instances.
   */
  fun stopAll() {
    linePool.releaseAll()
    circlePool.releaseAll()
    ControlMovePool.releaseAll()

    linePool.clear()
    circlePool.clear()
    ControlMovePool.clear()
  }

  /**
   * Supplies the horizontal moves of circles and lines and the vertical moves of line shadows.
   */
  private object ControlMovePool : TrackingPool() {
    override fun newObject() = ControlMoveAction()

    fun obtainMove(toX: Float, toY: Float, duration: Float): ControlMoveAction {
      val moveToAction = ControlMovePool.obtain() as ControlMoveAction
      moveToAction.setPosition(toX, toY)
      moveToAction.duration = duration
      return moveToAction
    }
  }

  /**
   * Each new circle gets the current listener and this pool, so it can free itself after the tap
   * feedback.
   */
  private class CirclePool(
    private val style: EvmeVoControlsStyle,
    private val circleModel: ImageModel,
    private val circleGlowModel: ImageModel
  ) : TrackingPool() {

    override fun newObject(): CircleActor {
      return CircleActor(
          style,
          circleModel,
          circleGlowModel,
          listener,
          this
      )
    }

    /**
     * Updates active circles too, because they keep their own listener reference taken at
     * creation.
     */
    var listener: ControlListener? = null
      set(value) {
        field = value
        for (circle in activeObjects()) {
          (circle as CircleActor).listener = value
        }
      }
  }

  private class LinePool(
    private val style: EvmeVoControlsStyle,
    private val mainLineModel: ActorModel,
    private val lineImageModel: ImageModel,
    private val lineShadowImageModel: ImageModel
  ) : TrackingPool() {
    override fun newObject(): LineActor {

      return LineActor(
          style,
          mainLineModel,
          lineImageModel,
          lineShadowImageModel,
          listener,
          this
      )
    }

    var listener: ControlListener? = null
      set(value) {
        field = value
        for (line in activeObjects()) {
          (line as LineActor).listener = value
        }
      }
  }

  /**
   * While cancelled, act returns false without calling super, so elapsed time does not advance.
   * The move stays attached and resumes from the same point when uncancelled. reset clears the
   * flag so a reused action starts out running.
   */
  private class ControlMoveAction : MoveToAction() {

    private var cancelled = false

    fun setCancelled(cancelled: Boolean) {
      this.cancelled = cancelled
    }

    override fun act(delta: Float): Boolean {
      return if (!cancelled) {
        super.act(delta)
      } else false
    }

    override fun reset() {
      super.reset()
      cancelled = false
    }
  }

  /**
   * A group sized to the glow image with the circle centered inside, so the glow can extend beyond
   * the circle and scaling about the center grows both evenly.
   */
  private class CircleActor(
    style: EvmeVoControlsStyle,
    circleModel: ImageModel,
    circleGlowModel: ImageModel,
    var listener: ControlListener?,
    val pool: Pool<CircleActor>
  ) : Group(), Pool.Poolable {

    private val circleImage: Image = Image(style.circleDrawable)
    private val glowImage: Image = Image(style.circleGlowDrawable)

    var isActive: Boolean = false

    var type = -1

    init {
      circleImage.setWidth(circleModel.width)
      circleImage.setHeight(circleModel.height)

      glowImage.setWidth(circleGlowModel.width)
      glowImage.setHeight(circleGlowModel.height)

      glowImage.isVisible = false

      this.setSize(glowImage.width, glowImage.height)

      circleImage.setPosition(
          (width - circleImage.width) / 2,
          (height - circleImage.height) / 2
      )
      this.addActor(glowImage)
      this.addActor(circleImage)
      this.setOrigin(Align.center)
      // Stays untouchable until the delay action in spawnCircle enables it.
      this.touchable = Touchable.disabled

      this.addListener(object : InputListener() {
        override fun touchDown(
          event: InputEvent?,
          x: Float,
          y: Float,
          pointer: Int,
          button: Int
        ): Boolean {
          // Touch is turned off before reporting, so a second touch on the same cue is not
          // reported again.
          this@CircleActor.touchable = Touchable.disabled
          listener?.onControlTouched(
              ControlType.CIRCLE,
              isActive, type
          )
          // showCircle clears all actions on the circle, including the move and the pending miss
          // branch, so a tapped circle never reports a miss.
          showCircle(this@CircleActor)
          return false
        }
      })
    }

    /**
     * Called on reuse and from spawnCircle. It clears actions, restores alpha and scale, hides the
     * glow and detaches the group.
     */
    override fun reset() {
      this@CircleActor.touchable = Touchable.disabled
      resetActor(this@CircleActor)
      resetActor(
          circleImage
      )
      resetActor(glowImage)
      glowImage.isVisible = false
      this@CircleActor.remove()
    }

    companion object {
      fun showCircle(circleActor: CircleActor) {

        resetActor(circleActor)
        resetActor(circleActor.circleImage)
        resetActor(circleActor.glowImage)

        // 0.65 × 0.15 = 0.0975 s, split evenly between fading the glow in and out.
        val glowBlinkDuration = 0.65f * fadeRatio

        circleActor.glowImage.color.a = 0f
        circleActor.glowImage.isVisible = true

        circleActor.glowImage.addAction(
            sequence(
                alpha(1f, glowBlinkDuration / 2f),
                alpha(0f, glowBlinkDuration / 2f)
            )
        )

        // Over 0.15 s the circle grows to 1.5×. It stays opaque for 0.1275 s, then drops to 0.01
        // alpha in 0.0225 s and is freed.
        circleActor.addAction(
            sequence(
                parallel(
                    sequence(
                        delay(
                            fadeRatio * 0.85f
                        ),
                        alpha(
                            0.01f, fadeRatio * 0.15f
                        )
                    ),
                    Actions.scaleTo(
                        1.5f, 1.5f, fadeRatio
                    )
                ),
                run { circleActor.pool.free(circleActor) }
            )
        )
      }

      private fun resetActor(actor: Actor) {
        actor.clearActions()
        actor.color.a = 1f
        actor.setScale(1f)
      }
    }
  }

  /**
   * Placed and sized from mainLineModel. The line and its shadow are centered horizontally at the
   * bottom, and only the shadow travels vertically.
   */
  private class LineActor(
    style: EvmeVoControlsStyle,
    mainLineModel: ActorModel,
    lineImageModel: ImageModel,
    lineShadowImageModel: ImageModel,
    var listener: ControlListener?,
    lines: Pool<LineActor>
  ) : Group(), Pool.Poolable {

    var isActive = false

    private lateinit var lineType: ControlType

    private val lineImage: Image = Image(style.lineDrawable)
    private val shadowImage: Image = Image(style.lineShadowDrawable)

    init {
      this.setPosition(mainLineModel.x, mainLineModel.y)
      this.setSize(mainLineModel.width, mainLineModel.height)

      lineImage.setWidth(lineImageModel.width)
      lineImage.setHeight(lineImageModel.height)
      lineImage.setPosition(width / 2 - lineImage.width / 2, 0f)
      lineImage.setOrigin(Align.center)

      shadowImage.setWidth(lineShadowImageModel.width)
      shadowImage.setHeight(lineShadowImageModel.height)
      shadowImage.setPosition(width / 2 - shadowImage.width / 2, 0f)
      shadowImage.setOrigin(Align.center)

      this.addActor(shadowImage)
      this.addActor(lineImage)

      this.touchable = Touchable.disabled
      addListener(object : InputListener() {
        override fun touchDown(
          event: InputEvent?,
          x: Float,
          y: Float,
          pointer: Int,
          button: Int
        ): Boolean {
          this@LineActor.touchable = Touchable.disabled
          // Clears the move and pending miss branch, so a tapped line fades out and is freed
          // without reporting a miss.
          resetActor(this@LineActor)
          listener?.onControlTouched(
              lineType, isActive, -1
          )
          this@LineActor.addAction(sequence(
              Actions.fadeOut(
                  cueRatio
              ),
              Actions.run {
                lines.free(this@LineActor)
              }
          ))
          return false
        }
      })
    }

    override fun reset() {
      this@LineActor.touchable = Touchable.disabled
      resetActor(this@LineActor)
      resetActor(lineImage)
      resetActor(shadowImage)
      this@LineActor.remove()
    }

    /**
     * The shadow starts at the bottom and moves up until its top meets the group's top.
     */
    fun animateUp(duration: Float) {
      lineType = ControlType.LINE_UP

      shadowImage.y = 0f
      shadowImage.addAction(
          ControlMovePool.obtainMove(
              shadowImage.x, height - shadowImage.height, duration
          )
      )
    }

    /**
     * The mirror of animateUp: the shadow starts at the top and moves down to y 0.
     */
    fun animateDown(duration: Float) {
      lineType = ControlType.LINE_DOWN

      shadowImage.y = height - shadowImage.height
      shadowImage.addAction(
          ControlMovePool.obtainMove(
              shadowImage.x, 0f, duration
          )
      )
    }

    companion object {
      private fun resetActor(actor: Actor) {
        actor.clearActions()
        actor.color.a = 1f
        actor.setScale(1f)
      }
    }
  }

  class EvmeVoControlsStyle {
    @JvmField var circleDrawable: Drawable? = null
    @JvmField var circleGlowDrawable: Drawable? = null

    @JvmField var lineDrawable: Drawable? = null
    @JvmField var lineShadowDrawable: Drawable? = null
  }

  /**
   * cueRatio is the fade-out time for missed and tapped cues, fadeRatio the length of the tap
   * feedback, and circleScale the factor applied to the move time. shadowOffset and lineOffset are
   * used only in the miss-window formula.
   */
  companion object {
    private val cueRatio = 0.5f
    private val fadeRatio = 0.15f
    private val circleScale = 0.93f
    private val shadowOffset = 0.07f
    private val lineOffset = 0.05f

    private fun scaleDuration(duration: Float) = duration * circleScale

    private fun fadeDuration(duration: Float) = duration * shadowOffset + lineOffset

    // Time until the control has covered its distance less half its width.
    private fun delayByDistance(duration: Float, fromX: Float, toX: Float, width: Float) =
      duration * (1f - width / 2f / Math.abs(fromX - toX))

    @JvmStatic
    fun enableAll() = ControlMovePool.activeObjects().forEach {
      (it as ControlMoveAction).setCancelled(false)
    }

    /**
     * Only move actions pause. Delays, fades and touch enabling on the same actors keep running.
     */
    @JvmStatic
    fun disableAll() = ControlMovePool.activeObjects().forEach {
      (it as ControlMoveAction).setCancelled(true)
    }
  }
}
