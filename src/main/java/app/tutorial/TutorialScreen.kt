/*
 * Tutorial dialog: a clipping group sized from the "dialog" layout model. It stacks a background
 * image, a carousel of the hold, lines and dots cards, a skip caption, a centered title and two
 * overlapping buttons. User actions reach only the PageListener: a centering change reports the
 * page index, skip and next call onNext, and finish calls onCancel. The caller drives the screen
 * back through setPage and the show and hide button methods.
 */
package app.tutorial

import app.ripple.ClippingGroup
import app.ui3.PageListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import layout.ActorModel
import layout.XmlLayoutLoader
import shaders.DistanceFieldShader

class TutorialScreen(private val style: TutorialStyle, private val textParams: TextParams, private val actorDesigner: XmlLayoutLoader, private val listener: PageListener) : ClippingGroup() {
    private val model: ActorModel = actorDesigner.getModel("dialog")
    private val pager: CardCarousel
    private val finishButton: Actor
    private val nextButton: Actor

    /**
     * Children are added in drawing order, so the background stays underneath and the buttons on
     * top. The pager's card captions use this screen as their parent.
     */
    init {
        setSize(model.width, model.height)
        val skipLabel = createSkipLabel()
        val tutorialLabel = createTutorialLabel()
        pager = createPager()
        finishButton = createFinishButton()
        nextButton = createNextButton()

        addActor(Image(style.background))
        addActor(pager)
        addActor(skipLabel)
        addActor(tutorialLabel)
        addActor(finishButton)
        addActor(nextButton)
    }

    private fun createPager(): CardCarousel {
        val textLayouts = TutorialLayouts(style, actorDesigner, this, textParams)
        val builder = CardCarousel.Builder()
                .setPadX(0f)
                .setCallback(object: CardCarousel.CenterCallback {
                    override fun onCenterChanged(index: Int) {
                        listener.onPageSelected(index)
                    }
                })
                .setSize(model.width, model.height)
                .addCard(textLayouts.createHoldPanel(model.width, model.height))
                .addCard(textLayouts.createLinesPanel(model.width, model.height))
                .addCard(textLayouts.createDotsPanel(model.width, model.height))

        return builder.build()
    }

    private fun createNextButton(): Actor {
        val model = actorDesigner.getModel("nextButton")
        val btn = Button(style.nextButtonStyle)
        btn.setSize(model.width, model.height)
        btn.setPosition(model.x, model.y)
        btn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // A click is forwarded only when Gdx.input.justTouched reports no touch beginning
                // in the current frame.
                if (!Gdx.input.justTouched()) {
                    listener.onNext()
                }
            }
        })
        // Next starts hidden while finish starts visible. Both use the "nextButton" model, so they
        // sit at the same spot and visibility chooses which one shows.
        btn.isVisible = false
        return btn
    }

    private fun createFinishButton(): Actor {
        val model = actorDesigner.getModel("nextButton")
        val btn = Button(style.finishButtonStyle)
        btn.setSize(model.width, model.height)
        btn.setPosition(model.x, model.y)
        btn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                if (!Gdx.input.justTouched()) {
                    listener.onCancel()
                }
            }
        })
        return btn
    }

    private fun createSkipLabel(): Actor {
        val textStyle = Label.LabelStyle()
        textStyle.fontColor = style.fontColor
        textStyle.font = style.font

        val model = actorDesigner.getModel("skipLabel")
        val label = Label(textParams.skip, textStyle)
        label.setPosition(model.x, model.y)
        label.setFontScale(model.scaleX)

        // Unlike the buttons, the skip caption calls onNext without the justTouched check.
        label.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                listener.onNext()
            }
        })
        return label
    }

    private fun createTutorialLabel(): Actor {
        val textStyle = Label.LabelStyle()
        textStyle.fontColor = style.fontColor
        textStyle.font = style.font

        val model = actorDesigner.getModel("tutorialLabel")
        val label = Label(textParams.tutorial, textStyle)
        // The outer dialog model is named explicitly because the local model shadows it. With
        // width 600 and prefWidth 200, x is 200, which centers the caption.
        label.setPosition((this@TutorialScreen.model.width - label.prefWidth) / 2, model.y)
        label.setAlignment(Align.center)
        label.setFontScale(model.scaleX)

        return label
    }

    fun hideNextButton() {
        nextButton.isVisible = false
    }

    fun hideFinishButton() {
        finishButton.isVisible = false
    }

    fun showNextButton() {
        nextButton.isVisible = true
    }

    fun showFinishButton() {
        finishButton.isVisible = true
    }

    /**
     * Page numbers follow card order: 0 hold, 1 lines, 2 dots.
     */
    fun setPage(pageNumber: Int) {
        pager.scrollToIndex(pageNumber)
    }

    companion object

    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException, so
     * every field the screen and its cards read must be filled first.
     */
    class TutorialStyle {
        lateinit var background: Drawable
        lateinit var holdBackground: Drawable
        lateinit var dotsBackground: Drawable
        lateinit var linesBackground: Drawable
        lateinit var finishButtonStyle: Drawable
        lateinit var nextButtonStyle: Drawable
        lateinit var font: BitmapFont
        lateinit var smallFont: BitmapFont
        lateinit var labelAnimation: DistanceFieldShader
        lateinit var fontColor: Color
    }

    /**
     * swipe, getReady, tap, tapToStop, wait and hold feed the card captions; skip and tutorial
     * feed this screen's own labels.
     */
    class TextParams {
        lateinit var swipe: String
        lateinit var getReady: String
        lateinit var tap: String
        lateinit var tapToStop: String
        lateinit var wait: String
        lateinit var skip: String
        lateinit var tutorial: String
        lateinit var hold: String
    }
}
