/*
 * Builds a congratulations panel from a CongratsStyle and shows it centered on a stage, with one
 * OK button whose click calls back a Callback2. The init block stacks the children bottom-up: the
 * button sits at the origin, the separator on top of it, then the message and title labels, and
 * the icon group rests on the panel's top edge. showAt can be called again on the same instance;
 * each call replaces the click callback and re-adds the dialog to the stage, while dismiss
 * detaches it.
 */
package app.tutorial

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import app.ui3.Callback2

class CongratsDialog(private val style: CongratsStyle) : Group() {

    private var okButton: Actor? = null

    /**
     * Order matters here, because each vertical position is read from the actor placed just before
     * it. For example, a button 60 high and a separator 4 high put the message at y 84, and a
     * message 30 high then puts the title at y 124.
     */
    init {
        val background = Image(style.panelBackground)

        addActor(createIconGroup(background))
        addActor(background)

        okButton = createOkButton()

        addActor(okButton)

        val separator = createSeparator(okButton?.height ?: 0f)
        addActor(separator)

        val messageLabel = createMessageLabel(background.width / 2, separator.y + separator.height + 20)
        addActor(messageLabel)
        addActor(createTitleLabel(background.width / 2, messageLabel.y + messageLabel.height + 10))
    }

    private fun createIconGroup(bg: Actor): Actor {
        val iconBackground = Image(style.iconBackground)
        val icon = Image(style.icon).apply {
            setSize(style.congratsIconSize.x, style.congratsIconSize.y)
        }

        val iconGroup = Group().apply group@{
            setSize(iconBackground.width, iconBackground.height)
            setPosition(
                    0f,
                    bg.height
            )
            addActor(iconBackground)
            // The icon is centered inside its background at the size taken from congratsIconSize,
            // so a 64-wide icon in a 120-wide background sits at x 28.
            icon.apply {
                setPosition(
                        (iconBackground.width - width) / 2.0f,
                        (iconBackground.height - height) / 2.0f
                )
                this@group.addActor(this)
            }
        }

        // This resizes the dialog itself to hold the panel plus the icon above it. A 400×300 panel
        // under a 120-high icon background gives 400×420, which is the size showAt centers.
        setSize(bg.width, bg.height + iconBackground.height)

        return iconGroup
    }

    private fun createTitleLabel(centerX: Float, positionY: Float): Actor {
        val titleLabelStyle = Label.LabelStyle().apply {
            font = style.titleFont
            fontColor = Color.BLACK
        }

        return Label(style.titleText, titleLabelStyle).apply {
            setPosition(
                    centerX - (width / 2),
                    positionY
            )
        }
    }

    private fun createOkButton(): Actor {
        val button = Button(style.buttonUp, style.buttonDown).apply {
            val buttonLabelStyle = Label.LabelStyle().apply {
                font = this@CongratsDialog.style.buttonFont
                fontColor = Color.BLACK
            }

            val buttonLabel = Label(this@CongratsDialog.style.buttonText, buttonLabelStyle)
            add(buttonLabel)
        }

        return button
    }

    private fun createSeparator(positionY: Float): Actor {
        return Image(style.separatorImage).apply {
            setSize(style.congratsSeparatorSize.x, style.congratsSeparatorSize.y)
            setPosition(0f, positionY)
        }
    }

    private fun createMessageLabel(centerX: Float, positionY: Float): Actor {
        val messageLabelStyle = Label.LabelStyle().apply {
            font = style.messageFont
            fontColor = Color.BLACK
        }

        return Label(style.messageText, messageLabelStyle).apply {
            setPosition(
                    centerX - (width / 2),
                    positionY
            )
        }
    }

    /**
     * Returns true only when the dialog was attached and has now been removed from its parent.
     */
    fun dismiss(): Boolean = remove()

    fun showAt(stage: Stage, realWorldWidth: Int, corrX: Float, listener: Callback2?) {
        // Removes the callback listener left by an earlier showAt, so one click never fires
        // several callbacks. filter builds a separate list, so removing listeners during forEach
        // does not change the collection being walked.
        okButton?.listeners?.filter { it is ClickCallbackListener }?.forEach { okButton?.removeListener(it) }
        okButton?.addListener(ClickCallbackListener(listener))
        // Centers the dialog across a span of realWorldWidth that starts at corrX, and vertically
        // on the stage. For example, corrX 50, realWorldWidth 800 and width 400 give x 250.
        setPosition(
                corrX + (realWorldWidth - width) / 2,
                (stage.height - height) / 2
        )
        stage.addActor(this)
    }

    class ClickCallbackListener(private val listener: Callback2?) : ClickListener() {

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            // A click that ends in the frame where a new touch begins is ignored
            if (!Gdx.input.justTouched()) listener?.onDone()
        }
    }

    class CongratsStyle {
        @JvmField var iconBackground: Drawable? = null
        @JvmField var panelBackground: Drawable? = null

        @JvmField var icon: Drawable? = null
        @JvmField var separatorImage: Drawable? = null

        @JvmField var titleFont: BitmapFont? = null
        @JvmField var messageFont: BitmapFont? = null
        @JvmField var buttonFont: BitmapFont? = null

        @JvmField var buttonDown: Drawable? = null
        @JvmField var buttonUp: Drawable? = null

        @JvmField var titleText: String? = null
        @JvmField var messageText: String? = null
        @JvmField var buttonText: String? = null

        /**
         * Both sizes must be set before the dialog is constructed, because init reads them and
         * reading an unset lateinit property throws.
         */
        lateinit var congratsIconSize: Vector2
        lateinit var congratsSeparatorSize: Vector2
    }
}
