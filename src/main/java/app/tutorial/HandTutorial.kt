/*
 * Runs the chord-mode tutorial overlay for a presenter. Most TutorialView calls go straight to the
 * GameScreen, while the rest build and animate scene2d actors on the shared stage. These actors
 * are a hand pointer and a play-button glow, plus, once showContent has run, a full-stage dim
 * overlay, a gray rectangle holding a TutorialScreen dialog, and a row of page dots.
 * setHandPosition has to come before showContent, and showContent before the methods that forward
 * to dialog with !!. showSkipButton tears the overlay down and unloads the atlas and textures.
 */
package app.tutorial

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import app.chord.GameScreen
import app.chord.ui2.ChordLineFactory
import app.chord2.Chord
import app.evmevo.EvmeVoSong
import app.di.Graph
import app.factories.AppModule
import app.graphics.assets.ShapeTextureAsset
import textures.AtlasHolder
import assets.Asset
import app.ui3.ResultListener
import layout.XmlLayoutLoader
import layout.ActorModel
import layout.ImageModel
import scene.util.NinePatchDrawables
import shaders.DistanceFieldShader

class HandTutorial(private val style: HandStyle,
                   private val actorDesigner: XmlLayoutLoader,
                   private val assetManager: AssetManager,
                   private val stage: Stage,
                   private val gameView: GameScreen,
                   component: Graph) : TutorialView {

    /**
     * These layout models are read once, and the casts throw if the entries are not image models.
     */
    private val handImageModel: ImageModel = actorDesigner.getModel("handImage") as ImageModel
    private val playBtnGlowModel: ImageModel  = actorDesigner.getModel("playBtnGlow") as ImageModel
    private val grayRectangleModel: ActorModel = actorDesigner.getModel("grayRectangle")

    private var dimOverlay: Image? = null
    private var grayRectangle: Image? = null
    private var dialog: TutorialScreen? = null
    private var pageIndicator: Group? = null

    /**
     * Bottom-left corner of the gray rectangle; setHandPosition fills it in before showContent.
     */
    private val handPosition: Vector2 = Vector2()
    private val handActor: Actor
    private val glowActor: Actor

    private val dimTexture: Asset<Texture>
    private val grayTexture: Asset<Texture>
    private val blackTexture: Asset<Texture>
    private val atlas: AtlasHolder

    /**
     * Must be assigned before startPresenter, showContent or any callback that uses it, otherwise
     * lateinit access throws.
     */
    lateinit var presenter: TutorialPresenter

    init {
        // Injection runs before any actor is built. handIcon and glowIcon in the style must be
        // non-null at this point, or construction fails.
        component.screen(AppModule()).injectTutorial(this)

        handActor = createHandActor(style.handIcon!!)
        glowActor = createGlowActor(style.glowIcon!!)
        // Each overlay texture is a 2×2 solid-color shape, later stretched to the width and height
        // it is drawn at.
        dimTexture = ShapeTextureAsset(Rectangle(0f, 0f, 2f, 2f), dimColor)
        grayTexture = ShapeTextureAsset(Rectangle(0f, 0f, 2f, 2f), grayColor)
        blackTexture = ShapeTextureAsset(Rectangle(0f, 0f, 2f, 2f), Color.BLACK)
        atlas = AtlasHolder(assetManager, style.atlasPath)
    }

    fun startPresenter() = presenter.onNext()
    
    private fun createHandActor(icon: Drawable): Actor {
        return Image(icon).apply {
            setSize(handImageModel.width, handImageModel.height)
            touchable = Touchable.disabled
            // Because of this centered origin, the -15 degree tilt and the pulse scaling turn and
            // shrink the hand about its middle.
            setOrigin(Align.center)
        }
    }

    /**
     * The move target is computed from the glow's position at the time of this call, so setGlowX
     * and setGlowY should run first.
     */
    fun startAnimations() {
        stage.addActor(glowActor)
        stage.addActor(handActor)

        resetActor(glowActor)
        resetActor(handActor)

        // The hand starts one and a half hand widths left of the glow, at the glow's y.
        handActor.setPosition(
                glowActor.x - (handActor.width * 1.5f),
                glowActor.y
        )

        // Each pass lasts 1.3s: the fade-in runs alongside a 0.7s move toward the glow, followed
        // by a 0.3s tilt and a 0.3s hold. The hand is then hidden and put back at its start, so
        // the next fadeIn starts from zero alpha.
        val movingHandSequence = Actions.repeat(3, Actions.parallel(
                Actions.fadeIn(0.3f),
                Actions.sequence(
                        Actions.moveTo(
                                glowActor.x - (handActor.width * 0.4f),
                                glowActor.y - (handActor.height * 0.6f),
                                0.7f),
                        Actions.rotateBy(-15f, 0.3f),
                        Actions.delay(0.3f, Actions.run {
                            resetActor(handActor)
                            handActor.setPosition(
                                    glowActor.x - (handActor.width * 1.5f),
                                    glowActor.y
                            )
                        }
                        )
                )
        ))

        handActor.addAction(Actions.forever(Actions.sequence(movingHandSequence, Actions.delay(15f))))

        // This loop is timed against the hand's. The glow brightens at 0.7s as the hand arrives,
        // scales to 1.2 at 1.1s and is reset at 1.3s, so both loops run 3.9s and then idle 15s,
        // staying in step.
        val movingGlowSequence = Actions.repeat(3, Actions.parallel(
                Actions.delay(1.1f, Actions.scaleTo(1.2f, 1.2f, 0.2f)),
                Actions.delay(0.7f, Actions.sequence(
                        Actions.alpha(fullAlpha, 0.3f),
                        Actions.alpha(0f, 0.3f),
                        Actions.run { resetActor(glowActor) }
                ))
        ))

        glowActor.addAction(Actions.forever(Actions.sequence(movingGlowSequence, Actions.delay(15f))))
    }

    private fun createGlowActor(icon: Drawable): Actor {
        // The image is wrapped in a Group of the same size so that the centered origin scales the
        // glow about its middle. The position starts from the layout model, and setGlowX and
        // setGlowY can override it.
        return Image(icon).run {
            Group().apply {
                addActor(this@run)
                setSize(this@run.width, this@run.height)
                setPosition(
                        playBtnGlowModel.x,
                        playBtnGlowModel.y
                )

                touchable = Touchable.disabled
                setOrigin(Align.center)
            }
        }
    }

    /**
     * Needs the atlas and the black texture loaded, which showContent arranges with finishLoading
     * before calling this. The style's fonts and label animation must be non-null.
     */
    private fun createDialog(): TutorialScreen {
        val tutorialStyle = TutorialScreen.TutorialStyle().apply {
            holdBackground = NinePatchDrawables.createRegionDrawable(atlas.region("hand"))
            dotsBackground = NinePatchDrawables.createRegionDrawable(atlas.region("dots"))
            linesBackground = NinePatchDrawables.createRegionDrawable(atlas.region("lines"))
            finishButtonStyle = NinePatchDrawables.createRegionDrawable(atlas.region("arrow"))
            nextButtonStyle = NinePatchDrawables.createRegionDrawable(atlas.region("ok"))
            font = style.font!!
            smallFont = style.smallFont!!
            labelAnimation = style.labelAnimation!!
            fontColor = Color(Color.WHITE)
            val dialogModel = actorDesigner.getModel("dialog")
            background = NinePatchDrawables.createFromTexture(blackTexture.get(),
                    0, 0, 0, 0,
                    dialogModel.width,
                    dialogModel.height
            )
        }

        val textParams = TutorialScreen.TextParams().apply {
            skip = gameView.localizedText("mode_chords_tutorial_skip")
            tutorial = gameView.localizedText("mode_chords_tutorial_title")
            hold = gameView.localizedText("mode_chords_tutorial_hold")
            tapToStop = gameView.localizedText("mode_chords_tutorial_tap_to_stop")
            tap = gameView.localizedText("mode_chords_tutorial_tap")
            swipe = gameView.localizedText("mode_chords_tutorial_swipe")
            getReady = gameView.localizedText("mode_chords_tutorial_ready")
            wait = gameView.localizedText("mode_chords_tutorial_wait")
        }

        return TutorialScreen(
                tutorialStyle,
                textParams,
                actorDesigner,
                presenter
        )
    }

    /**
     * Dots are spaced one dot width apart: 3 pages with a 10-wide dot give a group (3*2-1)*10 = 50
     * wide, with dots at x 0, 20 and 40. Only the first dot starts fully opaque; the others share
     * its drawable at dotDimAlpha. With zero pages the group stays empty and zero-sized.
     */
    private fun createPageIndicator(pagesCount: Int): Group {
        return Group().apply indicator@{
            val dotsPair = actorDesigner.getModel("pageIndicator")
            if (pagesCount > 0) {
                val actor = Image(NinePatchDrawables.createRegionDrawable(atlas.region("dot"))).apply {
                    setSize(dotsPair.width, dotsPair.height)
                }
                val dotSize = actor.width
                setSize((pagesCount * 2 - 1) * dotSize, dotSize)

                (0 until pagesCount).forEach { index ->
                    (if (index == 0) actor else Image(actor.drawable).apply {
                        color.a = dotDimAlpha
                        setSize(dotsPair.width, dotsPair.height)
                    }).apply {
                        setPosition(index * dotSize * 2, 0f)
                        this@indicator.addActor(this)
                    }
                }
            }

            // Centers the dots horizontally on the gray rectangle, so addGrayRectangle must run
            // first or the !! throws.
            setPosition(
                    grayRectangle!!.x + (grayRectangle!!.width - width) / 2,
                    dotsPair.y
            )
        }
    }

    private fun addDimOverlay() {
        dimTexture.load()
        // Stretched to cover the whole stage. showContent adds it before the gray rectangle and
        // the dialog, so it is drawn beneath them.
        dimOverlay = Image(NinePatchDrawables.createFromTexture(dimTexture.get(),
                0, 0, 0, 0,
                stage.width, stage.height
        )).apply {
            this@HandTutorial.stage.addActor(this)
        }
    }

    private fun addGrayRectangle() {
        grayTexture.load()
        grayRectangle = Image(NinePatchDrawables.createFromTexture(grayTexture.get(),
                0, 0, 0, 0,
                grayRectangleModel.width,
                grayRectangleModel.height
        )).apply {
            // Placed at handPosition, which stays at the origin if setHandPosition was never
            // called.
            setPosition(handPosition.x, handPosition.y)
            this@HandTutorial.stage.addActor(this)
        }
    }

    /**
     * Hides the actor and undoes its scale and rotation, but leaves its position and running
     * actions as they are.
     */
    private fun resetActor(actor: Actor) = actor.run {
        color.a = 0f
        setScale(1f)
        rotation = 0f
    }

    /**
     * Nulling the references makes isDialogAttached return false, and the dialog!! forwards throw
     * until showContent runs again.
     */
    private fun removeViews() {
        dimOverlay?.remove()
        grayRectangle?.remove()
        dialog?.remove()
        pageIndicator?.remove()
        dimOverlay = null
        grayRectangle = null
        dialog = null
        pageIndicator = null
    }

    private fun disposeAssets() {
        atlas.unload()
        dimTexture.unload()
        grayTexture.unload()
        blackTexture.unload()
    }

    fun getGrayRectangleHeight(): Float = grayRectangleModel.height

    fun getGrayRectangleWidth(): Float = grayRectangleModel.width

    /**
     * pauseTutorial clears the hand's actions and removes it; the glow is only detached from the
     * stage.
     */
    fun removeHandAndGlow() {
        pauseTutorial()
        glowActor.remove()
    }

    fun isDialogAttached(): Boolean = dialog?.hasParent() ?: false

    fun onPauseClicked() = presenter.onPause()

    override fun showLoading() {
        gameView.showLoading()
        pauseTutorial()
    }

    override fun hideLoading() {
        gameView.setUnlockListener(presenter)
    }

    fun setHandPosition(x: Float, y: Float) = handPosition.set(x, y)

    override fun showOutro() {
        gameView.showOutro()
    }

    override fun showSongLabels() {
        gameView.showSongLabels()
    }

    override fun muteString(stringNumber: Int) {
        gameView.highlightString(stringNumber)
    }

    override fun showLineType(lineType: ChordLineFactory.LineType) {
        stage.addActor(handActor)

        resetActor(handActor)

        // The hand's right edge lines up with the game view position. LINE_UP travels from just
        // below the stage bottom up to y and LINE_DOWN goes the other way; each loop snaps back to
        // the start and moves for 1.3s.
        val x = gameView.getPosition() - handActor.width
        val y = gameView.getTime()

        val start = Vector2()
        val end = Vector2()
        when (lineType) {
            ChordLineFactory.LineType.LINE_UP -> {
                start.set(x, -handActor.height)
                end.set(x, y)
            }
            ChordLineFactory.LineType.LINE_DOWN -> {
                start.set(x, y)
                end.set(x, -handActor.height)
            }
            ChordLineFactory.LineType.CIRCLE -> {
                throw IllegalArgumentException("CIRCLE type doesn't allow in hand line animation")
            }
        }

        handActor.setPosition(start.x, start.y)
        handActor.color.a = fullAlpha
        handActor.addAction(Actions.forever(Actions.sequence(
                Actions.run { handActor.setPosition(start.x, start.y) },
                Actions.moveTo(end.x, end.y, lineDuration)
        )))
    }

    override fun showStartLabel() {
        gameView.showStartLabel()
    }

    override fun highlightString(stringNumber: Int) {
        stage.addActor(handActor)

        resetActor(handActor)

        // The hand's right edge sits at the game view position and its top edge at the string's
        // coordinate. It then pulses to 0.9 scale and back, a 0.6s cycle that repeats forever.
        val x = gameView.getPosition() - handActor.width
        val y = gameView.getNoteX(stringNumber) - handActor.height

        val position = Vector2(x, y)

        handActor.setPosition(position.x, position.y)
        handActor.color.a = fullAlpha
        val sizeAction = Actions.sequence(
                Actions.scaleTo(pulseScale, pulseScale, pulseDuration), Actions.scaleTo(1f, 1f, pulseDuration))
        handActor.addAction(Actions.forever(sizeAction))
    }

    override fun showChords(chords: List<Chord>) = gameView.showChordList(chords)

    override fun showIntro() {
        gameView.showIntro()
    }

    override fun setListener(listener: ResultListener) {
        gameView.setListener(listener)
    }

    override fun showTutorialIntro() = gameView.showTutorialIntro()

    override fun hideIntro() {
        gameView.hideIntro()
    }

    override fun hideSongLabels() {
        gameView.hideSongLabels()
    }

    override fun clearHighlight() = gameView.clearHighlight()

    override fun setLastPage(isLast: Boolean) {
        gameView.showChordUpPlay(true, isLast)
    }

    override fun clearStrings() = gameView.clearStrings()

    override fun setIsLast(isLast: Boolean) = gameView.showChordDownPlay(true, isLast)

    override fun pluckString(stringNumber: Int, isLast: Boolean) {
        gameView.showNotePlay(stringNumber, true, isLast)
    }

    override fun resumeTutorial() = gameView.resumeTutorial()

    override fun pauseTutorial() {
        handActor.clearActions()
        handActor.remove()
    }

    /**
     * Order matters: the presenter is bound and the dim overlay added, then the atlas and black
     * texture are queued. finishLoading blocks until they are ready, and only then are the gray
     * rectangle, dialog and indicator built from them.
     */
    fun showContent() {
        presenter.bindView(this)
        addDimOverlay()
        atlas.load()
        blackTexture.load()
        assetManager.finishLoading()
        addGrayRectangle()

        dialog = createDialog().apply {
            setPosition(
                    grayRectangle!!.x + ((grayRectangle!!.width - width) / 2),
                    grayRectangle!!.y + ((grayRectangle!!.height - height) / 2)
            )

            this@HandTutorial.stage.addActor(this)
        }

        pageIndicator = createPageIndicator(initialPageCount).apply {
            this@HandTutorial.stage.addActor(this)
        }
    }

    override fun hideTutorial() = gameView.hideTutorial()

    override fun showPage(pageNumber: Int) = dialog!!.setPage(pageNumber)

    override fun hideFinishButton() = dialog!!.hideNextButton()

    /**
     * Removes every overlay actor and unloads the atlas and overlay textures, so showContent must
     * run again before any dialog forward.
     */
    override fun showSkipButton() {
        removeViews()
        disposeAssets()
    }

    override fun hideSkipButton() = gameView.hideSkipButton()

    override fun hideNextButton() = dialog!!.hideFinishButton()

    override fun showChord(chord: Chord) = gameView.showChord(chord)

    override fun showNextButton() = dialog!!.showFinishButton()

    override fun showFinishButton() = dialog!!.showNextButton()

    override fun animatePage(duration: Float, currentIndex: Int, nextIndex: Int) {
        // children.get throws for an index outside the dot count; the ?. chain only guards against
        // a missing indicator.
        pageIndicator?.children?.get(currentIndex)?.addAction(Actions.alpha(dotDimAlpha, duration))
        pageIndicator?.children?.get(nextIndex)?.addAction(Actions.alpha(fullAlpha, duration))
    }

    override fun showFirstSong(firstSong: EvmeVoSong) {
        // The presenter is resumed before the game view shows the song.
        presenter.onResume()
        gameView.showFirstSong(firstSong)
    }

    fun setGlowX(width: Float) {
        // Offsets from the layout model position: setGlowX moves the glow right by width, and
        // setGlowY moves it down by height.
        glowActor.x = width + playBtnGlowModel.x
    }

    fun setGlowY(height: Float) {
        glowActor.y = playBtnGlowModel.y - height
    }

    class HandStyle {
        @JvmField var handIcon: Drawable? = null
        @JvmField var glowIcon: Drawable? = null
        @JvmField var font: BitmapFont? = null
        @JvmField var smallFont: BitmapFont? = null
        @JvmField var labelAnimation: DistanceFieldShader? = null
        @JvmField var atlasPath: String? = null
    }

    companion object {
        private val dimColor = Color.valueOf("#000000cc")
        private val grayColor = Color.valueOf("#696969")

        private const val dotDimAlpha = .15f
        private const val fullAlpha = 1f
        /**
         * The number of dots the page indicator shows when showContent builds it.
         */
        private const val initialPageCount = 3
        private const val pulseScale = .9f

        private const val pulseDuration = .3f
        private const val lineDuration = 1.3f

    }

}
