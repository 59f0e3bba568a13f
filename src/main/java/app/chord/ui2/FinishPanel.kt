/*
 * Builds the end-of-level panel as a scene2d group with a background, a close cross, four button
 * slots along the bottom, a star row, a score line with an optional high-score banner, and a
 * message. The constructor creates and adds every child, and its final setSize runs sizeChanged,
 * which lays the children out from the panel size. Button clicks go to the optional listener. show
 * slides the panel up from below to a centered spot, and slideOut or hide slides it back down and
 * removes it from its parent. The last slot is shared by the next button and the watch-ad button,
 * one visible at a time, and the next button itself swaps between an icon and a progress ring.
 */
package app.chord.ui2

import app.chord.GameScreen
import app.ripple.ProgressRing
import app.audio.SoundPlayer
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import app.label.EllipsisLabel
import java.util.Locale
import shaders.DistanceFieldShader
import ui.starrating.ProgressRingGroup
import ui.starrating.StarRatingGroup
import ui.starrating.StarRatingGroup.StarState

class FinishPanel(
	private val style: FinishStyle,
	private val gameView: GameScreen,
	private val soundPlayer: SoundPlayer
): Group() {

	/**
	 * A button holding an icon and a text label, with a trailing empty cell that takes the spare
	 * width so the icon and text stay at the left.
	 */
	private class LabelButton(bg: Drawable, icon: Drawable, font: BitmapFont, fontColor: Color): Button(bg) {

		private val label: Label

		init {
			label = Label("", Label.LabelStyle(font, fontColor))
			// The side padding is 6.7% of the button's width at this moment, which comes from its
			// background; later setWidth calls in sizeChanged do not recompute it.
			add(Image(icon)).padLeft(width * 0.067f).padRight(width * 0.067f)
			add(label)
			add().expandX()
			color = lightColor
		}

		fun setText(text: String) {
			label.setText(text)
		}

	}

	/**
	 * Every property is lateinit and each is read while FinishPanel is constructed, so all of them
	 * must be set first.
	 */
	class FinishStyle {
		lateinit var bg: Drawable
		lateinit var cross: Drawable
		lateinit var starDisabled: Drawable
		lateinit var starEnabled: Drawable
		lateinit var starHalf: Drawable

		lateinit var bgBtn: Drawable
		lateinit var bgHighScore: Drawable

		lateinit var iconShare: Drawable
		lateinit var iconReplay: Drawable
		lateinit var iconList: Drawable
		lateinit var iconNext: Drawable
		lateinit var iconWatchAd: Drawable

		lateinit var fontBtn: BitmapFont
		lateinit var fontScore: BitmapFont
		lateinit var fontHighScore: BitmapFont
		lateinit var fontMessage: BitmapFont

		lateinit var shader: DistanceFieldShader

		lateinit var progressRing: ProgressRing
		lateinit var progressDisabled: Drawable
	}

	private companion object {

		val lightColor = Color.valueOf("e4e4e4")
		private val dimColor = Color.valueOf("d0d0d0")
		private val accentColor = Color.valueOf("#ff8f00")

		/**
		 * Each half of a star pulse takes pulseTime seconds and each slide takes slideTime; gap is
		 * the margin around and between buttons.
		 */
		private const val pulseTime = 0.1f
		private const val slideTime = 0.36f
		private const val gap = 20f

		/**
		 * Sets the star's state, then scales the star to 1.5 and back, taking 0.2 s in all.
		 */
		private fun animateStar(panel: FinishPanel, index: Int, state: StarState) {

			panel.stars.setStarState(index, state)

			val action = Actions.sequence(Actions.scaleTo(1.5f, 1.5f, pulseTime), Actions.scaleTo(1f, 1f, pulseTime))
			panel.stars.addActionToStar(index, action)

		}

		private fun playStarSound(panel: FinishPanel, index: Int) {
			// Star index 0 plays star_song_1, index 1 plays star_song_2, and so on.
			panel.soundPlayer.play("star_song_${index + 1}")
		}

		/**
		 * A null runnable is skipped, so hide can pass no callback.
		 */
		private fun runAction(runnable: Runnable?) {
			runnable?.run()
		}

	}

	private val stars = StarRatingGroup(style.starDisabled, style.starHalf, style.starEnabled)

	/**
	 * Both are set by createNextButton during construction, and showIcon and showRing swap them in
	 * and out of nextButton.
	 */
	private var buttonIcon: Image? = null
	private var ring: ProgressRingGroup? = null
	/**
	 * While this is null, clicks have no effect.
	 */
	var listener: FinishListener? = null

	/**
	 * These are slide targets in parent coordinates; placeOnStage overwrites both on every show.
	 */
	private val shownPos = Vector2()
	private val hiddenPos = Vector2()

	private val cross: Image
	private val shareButton: LabelButton
	private val replayButton: LabelButton
	private val listButton: LabelButton
	private val nextButton: Button
	private val watchAdButton: LabelButton
	private val messageLabel: EllipsisLabel
	private val scoreLabel: Label
	private val highScoreLabel: Label
	private val highScoreBanner: Image

	init {

		val background = Image(style.bg)
		// The panel takes its size from the background image's natural size.
		val panelWidth = background.width
		val panelHeight = background.height

		cross = Image(style.cross)
		// Top-left corner, inset by gap on both axes.
		cross.setPosition(gap, panelHeight - cross.height - gap)
		cross.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				// Clicks arrive on touch release, and the callback is skipped when a new touch
				// also began in the same frame; every button below uses the same check.
				if (!Gdx.input.justTouched()) {
					listener?.onClose()
				}
			}
		})

		shareButton = LabelButton(style.bgBtn, style.iconShare, style.fontBtn, Color.BLACK)
		shareButton.setText(gameView.localizedText("mode_chords_finish_share"))
		// This is a provisional position; sizeChanged replaces it once setSize runs at the end of
		// init.
		shareButton.setPosition(100f, gap)
		shareButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				if (!Gdx.input.justTouched()) {
					listener?.onShare()
				}
			}
		})

		replayButton = LabelButton(style.bgBtn, style.iconReplay, style.fontBtn, Color.BLACK)
		replayButton.setText(gameView.localizedText("mode_chords_finish_replay"))
		replayButton.setPosition(100f, gap)
		replayButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				if (!Gdx.input.justTouched()) {
					listener?.onReplay()
				}
			}
		})

		listButton = LabelButton(style.bgBtn, style.iconList, style.fontBtn, Color.BLACK)
		listButton.setText(gameView.localizedText("mode_chords_finish_list"))
		listButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				if (!Gdx.input.justTouched()) {
					listener?.onList()
				}
			}
		})

		nextButton = createNextButton()

		watchAdButton = LabelButton(style.bgBtn, style.iconWatchAd, style.fontBtn, Color.WHITE)
		watchAdButton.setText(gameView.localizedText("mode_chords_finish_next"))
		// The orange tint marks this button, which shares the last slot with nextButton.
		watchAdButton.color = accentColor
		watchAdButton.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				if (!Gdx.input.justTouched()) {
					listener?.onWatchAd()
				}
			}
		})

		messageLabel = EllipsisLabel("", EllipsisLabel.EllipsisLabelStyle(style.fontMessage, Color.BLACK))
		messageLabel.setShader(style.shader)

		// The raw text is shown until setScore formats it with a score.
		val scoreText = gameView.localizedText("mode_chords_finish_score")
		scoreLabel = Label(scoreText, Label.LabelStyle(style.fontScore, Color.BLACK))
		scoreLabel.setAlignment(Align.center)

		val highScoreText = gameView.localizedText("mode_chords_finish_highscore")
		highScoreLabel = Label(highScoreText, Label.LabelStyle(style.fontHighScore, Color.WHITE))
		highScoreLabel.setAlignment(Align.center)

		highScoreBanner = Image(style.bgHighScore)
		// The banner is 16 units wider than the label on each side, so the label can be centered
		// in it.
		highScoreBanner.setSize(highScoreLabel.prefWidth + 32f, highScoreBanner.height)

		// The width allows three star widths with a 1.2 spacing factor, and the height is one
		// star.
		stars.setSize(style.starDisabled.minWidth * 3 * 1.2f, style.starDisabled.minHeight)

		// Children draw in the order they are added, so the high-score label sits above its
		// banner.
		addActor(background)
		addActor(cross)
		addActor(shareButton)
		addActor(replayButton)
		addActor(listButton)
		addActor(nextButton)
		addActor(watchAdButton)
		addActor(stars)
		addActor(scoreLabel)
		addActor(messageLabel)
		addActor(highScoreBanner)
		addActor(highScoreLabel)

		// Changing the size from zero triggers sizeChanged, which positions every child from the
		// final width and height.
		setSize(panelWidth, panelHeight)

	}

	/**
	 * Places the banner just right of the centered score text and vertically centered on it, then
	 * centers the label inside the banner. For example, with width 800, score pref width 200, gap
	 * 20, banner 150 and label 118, the banner x is (800+200+20)/2 = 510 and the label x is
	 * (800+200+150-118+20)/2 = 526, which equals 510 + 16.
	 */
	private fun layoutBanners() {
		highScoreBanner.setPosition((width + scoreLabel.prefWidth + gap) * 0.5f, scoreLabel.y - (highScoreBanner.height - scoreLabel.prefHeight) * 0.5f)
		highScoreLabel.setPosition((width + scoreLabel.prefWidth + highScoreBanner.width - highScoreLabel.width + gap) * 0.5f, scoreLabel.y - (highScoreLabel.height - scoreLabel.prefHeight) * 0.5f)
	}

	/**
	 * Centers the panel horizontally in realWorldWidth, shifted by corrX. The hidden y of -height
	 * puts the panel just below the bottom edge, and the shown y centers it in the height left
	 * after bannerHeight: stage 1280, panel 600 and banner 100 give (1280-600-100)/2 = 290.
	 */
	private fun placeOnStage(stage: Stage, realWorldWidth: Int, corrX: Float, bannerHeight: Float) {
		setHiddenPosition((realWorldWidth - width) * 0.5f + corrX, -height)
		setShownPosition((realWorldWidth - width) * 0.5f + corrX, (stage.height - height - bannerHeight) * 0.5f)
	}

	private fun layoutMessage() {
		// The message is centered horizontally, with its bottom at 55% of the leftover height,
		// slightly above the middle.
		messageLabel.setPosition((width - messageLabel.prefWidth) * 0.5f, (height - messageLabel.prefHeight) * 0.55f)
	}

	/**
	 * The ring is prepared here but only enters the button when showRing is called.
	 */
	private fun createNextButton(): Button {
		val button = Button(style.bgBtn)
		buttonIcon = Image(style.iconNext)
		button.add(buttonIcon)
		button.color = dimColor
		button.addListener(object : ClickListener() {
			override fun clicked(event: InputEvent, x: Float, y: Float) {
				if (!Gdx.input.justTouched()) {
					listener?.onNext()
				}
			}
		})

		// The ring size is half the button's height on both axes, using the height the button has
		// at creation.
		ring = createRing(Vector2(button.height / 2f, button.height / 2f))
		val widget = Image(style.progressDisabled)
		widget.setFillParent(true)
		// Index 0 puts the disabled-progress image behind the ring's other children, filling the
		// ring's bounds.
		ring?.addActorAt(0, widget)

		return button
	}

	private fun createRing(size: Vector2) = ProgressRingGroup(style.progressRing, size).also {
		it.setProgress(0f)
	}

	/**
	 * Both runnables fire together when the surrounding delay ends, so the pulse and the sound
	 * start at once.
	 */
	private fun createStarAction(index: Int, state: StarState): Action = Actions.parallel(
		Actions.run { animateStar(this, index, state) },
		Actions.run { playStarSound(this, index) }
	)

	fun showIcon() {
		nextButton.removeActor(ring)
		nextButton.add(buttonIcon)
	}

	/**
	 * This becomes false after slideOut's removeActor step.
	 */
	fun isAttached(): Boolean {
		return this.parent != null
	}

	fun setHiddenPosition(x: Float, y: Float) = hiddenPos.set(x, y)
	fun setShownPosition(x: Float, y: Float) = shownPos.set(x, y)

	/**
	 * The order matters: targets are computed first, any running slide is cleared, then the panel
	 * jumps to the hidden spot and slides up over 0.36 s, easing out.
	 */
	fun show(stage: Stage, realWorldWidth: Int, corrX: Float, bannerHeight: Float) {
		placeOnStage(stage, realWorldWidth, corrX, bannerHeight)
		stage.addActor(this)
		clearActions()
		setPosition(hiddenPos.x, hiddenPos.y)
		addAction(Actions.moveTo(shownPos.x, shownPos.y, slideTime, Interpolation.sineOut))
	}

	fun showNextButton() {
		nextButton.isVisible = true
		watchAdButton.isVisible = false
	}

	fun showRing() {
		nextButton.removeActor(buttonIcon)
		nextButton.add(ring)
	}

	/**
	 * The localized text is used as a format pattern with the score as its argument, and
	 * Locale.ENGLISH fixes how the number is formatted; the banners are laid out again after the
	 * score text changes.
	 */
	fun setScore(score: Int, isHighScore: Boolean) {
		scoreLabel.setText(String.format(Locale.ENGLISH, gameView.localizedText("mode_chords_finish_score"), score))

		highScoreLabel.isVisible = isHighScore
		highScoreBanner.isVisible = isHighScore

		layoutBanners()
	}

	fun setMessage(title: String) {
		messageLabel.setText(title)
		layoutMessage()
	}

	/**
	 * Queues one delayed action per star on the star row, so star n (counting from 1) fires after
	 * n * 0.5 s.
	 */
	fun animateStars(starValue: Float) {

		// Clears the star states from an earlier run before new actions are queued.
		stars.resetStars()

		// Whole stars first, then a half star for the remaining fraction
		var count = 0
		var value = 0f
		// The body runs at least once, so a starValue of 0 still shows one half star.
		do {
			count++

			val state: StarState
			// The loop stops after the first half star, or when whole stars reach starValue. For
			// example, 2.5 gives ENABLED, ENABLED, HALF, 2.0 gives two ENABLED, and 2.3 gives
			// ENABLED, ENABLED, HALF, because any remainder below one becomes a half star.
			if (starValue - value >= 1) {
				state = StarState.ENABLED
				value += 1.0f
			} else {
				state = StarState.HALF
				value += 0.5f
			}

			stars.addAction(Actions.delay(count * 0.5f, createStarAction(count - 1, state)))

		} while (value < starValue && state == StarState.ENABLED)

	}

	fun showWatchAdButton() {
		nextButton.isVisible = false
		watchAdButton.isVisible = true
	}

	fun setRingPercent(percent: Int) {
		// The integer is passed unchanged, so its scale is whatever ProgressRingGroup.setProgress
		// expects.
		ring?.setProgress(percent.toFloat())
	}

	fun hide() {
		slideOut(null)
	}

	override fun sizeChanged() {
		super.sizeChanged()

		// Splits the width into four equal buttons, with gap at both ends and between them. For
		// example, width 900 and gap 20 give w = (900-100)/4 = 200 and buttons at x 20, 240, 460
		// and 680.
		val w = (width - 5 * gap) / 4f
		shareButton.setWidth(w)
		shareButton.setPosition(gap, gap)
		replayButton.setWidth(w)
		replayButton.setPosition(gap * 2f + w, gap)
		listButton.setWidth(w)
		listButton.setPosition(gap * 3f + w * 2f, gap)
		nextButton.setWidth(w)
		nextButton.setPosition(gap * 4f + w * 3f, gap)
		// watchAdButton takes the same slot as nextButton, and visibility decides which one shows.
		watchAdButton.setWidth(w)
		watchAdButton.setPosition(gap * 4f + w * 3f, gap)
		scoreLabel.setPosition((width - scoreLabel.width) * 0.5f, height * 0.35f)
		stars.setPosition((width - stars.width) * 0.5f, height * 0.63f)

		// The message and banner positions depend on width and height, so they are computed again
		// here.
		layoutMessage()
		layoutBanners()
	}

	fun disableNextButton() {
		// Only the alpha changes, so the dim tint stays while touches are blocked;
		// enableNextButton restores both.
		nextButton.color?.a = 0.5f
		nextButton.touchable = Touchable.disabled
	}

	fun enableNextButton() {
		nextButton.color?.a = 1.0f
		nextButton.touchable = Touchable.enabled
	}

	/**
	 * clearActions drops a running show slide, and the jump to shownPos gives a fixed start. The
	 * panel then slides down over 0.36 s easing in, runs the callback, and is removed from its
	 * parent.
	 */
	fun slideOut(action : Runnable?) {
		clearActions()
		setPosition(shownPos.x, shownPos.y)
		addAction(
			Actions.sequence(
				Actions.moveTo(hiddenPos.x, hiddenPos.y, slideTime, Interpolation.sineIn),
				Actions.run { runAction(action) },
				Actions.removeActor()
			)
		)
	}

}
