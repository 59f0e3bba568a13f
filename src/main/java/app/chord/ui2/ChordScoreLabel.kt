/*
 * Scene2d group that ignores touches and shows a background image with a centred score text. The
 * text is the fixed label prefix followed by the number. showAt centres the group horizontally on
 * an x coordinate and adds it to a stage, setScore rewrites the text, and detach removes the
 * group.
 */
package app.chord.ui2

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align

class ChordScoreLabel(style: Style,
                      scoreLabel: String) : Group() {

    private val image: Image
    private val scoreText: Label
    private val scoreLabel: String

    init {
        this.scoreLabel = scoreLabel
        image = Image(style.background)
        // The group takes the background image's size, and the text is centred within that area.
        setSize(image.width, image.height)
        // The text starts at the prefix plus 0, so the initial layout matches a zero score.
        scoreText = Label(scoreLabel + "0", Label.LabelStyle(style.font, style.color))
        scoreText.setPosition((width - scoreText.width) / 2, (height - scoreText.height) / 2)
        scoreText.setAlignment(Align.center)
        addActor(image)
        addActor(scoreText)
        touchable = Touchable.disabled
    }

    fun detach(): Boolean {
        return remove()
    }

    fun showAt(originX: Float, y: Float, stage: Stage) {
        // Centres horizontally on originX: with originX 200 and width 80, the left edge lands at
        // 160.
        setPosition(originX - width / 2, y)
        stage.addActor(this)
    }

    fun setScore(score: Int) {
        scoreText.setText(scoreLabel + score)
    }

    class Style {
        @JvmField
        var background: Drawable? = null
        @JvmField
        var font: BitmapFont? = null
        @JvmField
        var color: Color? = null
    }

    companion object {
        private val prefix = "mode_chords_"
        @JvmField
        val scoreKey = prefix + "score"
    }
}
