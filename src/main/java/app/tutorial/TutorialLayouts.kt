/*
 * Builds the three tutorial cards (hold, lines and dots) as groups of a given size. Each has a
 * Scaling.fit background image filling the group plus one or more captions. A caption's text comes
 * from TextParams by its model name, and its position and font scale come from the XmlLayoutLoader
 * model with that name. Each caption is first added to the constructor's parent, then passed to
 * addActors together with its card group.
 */
package app.tutorial

import app.ui3.addActors
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import ui.util.EMPTY
import layout.XmlLayoutLoader

/**
 * createLabel reads style and textParams, so all of their lateinit fields must be set before any
 * panel is created.
 */
class TutorialLayouts(private val style: TutorialScreen.TutorialStyle, private val designer: XmlLayoutLoader, private val parent: Group, private val textParams: TutorialScreen.TextParams) {
    private fun createLabel(modelName: String) : Actor {
        val textStyle = Label.LabelStyle()
        // The color is copied so that setting alpha to 0.85 changes only these captions and not
        // the shared style color.
        textStyle.fontColor = style.fontColor.cpy()
        textStyle.fontColor.a = 0.85f
        textStyle.font = style.smallFont

        val model = designer.getModel(modelName)
        val label = Label(labelText(modelName), textStyle)
        // Only the two tap-to-stop captions use model.x as their left edge. Every other caption
        // treats model.x as its horizontal center: model.x 200 with prefWidth 80 gives x 160.
        val center = modelName == "linesTapToStopLabel" || modelName == "dotsTapToStopLabel"
        label.setAlignment(Align.center)

        val x  = if (center) {
            model.x
        } else {
            // prefWidth is read here, before the model's font scale is applied below.
            model.x - label.prefWidth / 2
        }

        label.setPosition(x, model.y)
        label.setFontScale(model.scaleX)
        return label
    }

    fun createDotsPanel(width: Float, height: Float): Group {
        val bg = Image(style.dotsBackground, Scaling.fit)
        bg.setSize(width, height)

        val group = Group()
        group.setSize(width, height)
        group.addActor(bg)

        group.addActors(
                createLabel("dotsTapToStopLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("dotsTapLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("dotsGetReadyLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("dotsWaitLabel").apply { this@TutorialLayouts.parent.addActor(this) }
        )

        return group
    }

    fun createLinesPanel(width: Float, height: Float): Group {
        val bg = Image(style.linesBackground, Scaling.fit)
        bg.setSize(width, height)

        val group = Group()
        group.setSize(width, height)
        group.addActor(bg)

        group.addActors(
                createLabel("linesTapToStopLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("linesSwipeLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("linesGetReadyLabel").apply { this@TutorialLayouts.parent.addActor(this) },
                createLabel("linesWaitLabel").apply { this@TutorialLayouts.parent.addActor(this) }
        )

        return group
    }

    fun createHoldPanel(width: Float, height: Float) : Group {
        val bg = Image(style.holdBackground, Scaling.fit)
        bg.setSize(width, height)

        val group = Group()
        group.setSize(width, height)
        group.addActor(bg)
        group.addActor(createLabel("holdLabel").apply { this@TutorialLayouts.parent.addActor(this) })

        return group
    }

    /**
     * Maps a caption model name to its text. Both tap-to-stop captions share tapToStop, and lines
     * and dots share getReady and wait. Any unknown name gets String.EMPTY.
     */
    private fun labelText(s: String): String {
        return when (s) {
            "linesSwipeLabel" -> textParams.swipe
            "dotsGetReadyLabel" -> textParams.getReady
            "dotsTapLabel" -> textParams.tap
            "dotsTapToStopLabel" -> textParams.tapToStop
            "linesTapToStopLabel" -> textParams.tapToStop
            "dotsWaitLabel" -> textParams.wait
            "linesGetReadyLabel" -> textParams.getReady
            "linesWaitLabel" -> textParams.wait
            "holdLabel" -> textParams.hold
            else -> String.EMPTY
        }
    }

    private companion object
}
