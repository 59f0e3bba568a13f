/*
 * Builds a sliding dialog: a header group with a background, a centred title and a close button
 * sits above a list area of the style's dialog size. The list view comes lazily from the
 * subclass's createListView on first use, and that first use also adds a background image and the
 * list to this group. show puts the dialog on a stage, fills the list and slides it from the start
 * position to the end position. hide slides it back, runs the callback, then removes the actor.
 * Start and end positions should be set before show, since both default to zero.
 */
package ui.starrating

import app.ripple.ActorConsumer
import app.ui3.ItemSink
import app.ui3.onTouchClick
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable

abstract class ListDialog<T>(
    private val dialogStyle: DialogStyle,
    private val listStyle: ListView.ListStyle
) : Group() {

    /**
     * Assigned by buildHeader from init, so it is ready before any subclass initializer runs.
     */
    protected lateinit var header: Group
    private var closeButton: Button? = null
    private var shown = false

    private val endPosition = Vector2()

    private val startPosition = Vector2()

    /**
     * The lazy has no locking, so it must first be touched from a single thread; that first access
     * also adds the background and the list to this group.
     */
    protected val listView: ListView<T> by lazy(LazyThreadSafetyMode.NONE) {
        createList()
    }

    /**
     * Both sizes must be set in the style before construction; a null throws here.
     */
    private val headerSize = dialogStyle.headerSize!!

    private val dialogSize = dialogStyle.dialogSize!!

    init {
        buildHeader()
        // Height stacks the header above the list, e.g. a 300x400 dialog with a 60-high header
        // gives a 300x460 group.
        setSize(dialogSize.x, dialogSize.y + headerSize.y)
    }

    private fun buildHeader() {
        header = Group()
        header.setSize(headerSize.x, headerSize.y)
        header.setPosition(0f, dialogSize.y)

        Label.LabelStyle().let {
            it.fontColor = dialogStyle.fontColor
            it.font = dialogStyle.font
            val title = Label(dialogStyle.title, it)
            // Label sizes itself to its text when built, so these width and height values centre
            // the title within the header.
            title.setPosition(header.width / 2 - title.width / 2, (header.height - title.height) / 2)
            title.name = dialogStyle.title
            val headerImage = Image(dialogStyle.headerBackground)
            headerImage.setSize(header.width, header.height)

            val closeButton = Button(dialogStyle.buttonDrawable).also {
                this@ListDialog.closeButton = it
                // Only the horizontal position comes from the style; the button is centred
                // vertically in the header.
                it.setPosition(dialogStyle.buttonX, (header.height - it.height) / 2)
            }

            header.apply {
                addActor(headerImage)
                addActor(title)
                addActor(closeButton)
            }
        }

        addActor(header)
    }

    protected abstract fun createListView(): ListView<T>

    private fun createList(): ListView<T> {
        // Guards against a null returned by an override written in Java.
        return requireNotNull(createListView()).apply {
            setSize(dialogSize.x, dialogSize.y)
            setPosition(0f, 0f)
            setItemSize(dialogSize.x, this@ListDialog.listStyle.itemHeight)
            val background = Image(dialogStyle.background)
            background.setSize(dialogSize.x, dialogSize.y)

            // The background is added before the list so that it draws beneath it.
            this@ListDialog.addActor(background)
            this@ListDialog.addActor(this)
        }
    }

    fun setListener(listener: ItemSink<T>?) {
        listView.setListener(listener)
    }

    fun setEndPosition(x: Float, y: Float): Vector2 {
        return endPosition.set(x, y)
    }

    fun setScrollOffset(offsetY: Float) {
        listView.scheduleScroll(offsetY)
    }

    /**
     * Clearing actions cancels any hide still running, so that hide's callback and removeActor
     * never fire.
     */
    open fun show(stage: Stage, items: List<T>) {
        stage.addActor(this)
        shown = true

        listView.setItems(items)

        clearActions()
        setPosition(startPosition.x, startPosition.y)
        // Slides in over 0.36 seconds with an easing that slows toward the end.
        addAction(Actions.moveTo(endPosition.x, endPosition.y, 0.36f, Interpolation.sineOut))
    }

    fun updateItem(item: T) {
        listView.refreshItem(item)
    }

    fun getScrollY(): Float {
        return listView.scrollY
    }

    fun getListStyle(): ListView.ListStyle = listStyle

    /**
     * shown turns false at once, before the slide-out ends; the callback runs after the move and
     * before the actor leaves the stage.
     */
    fun hide(hideAction: Runnable?) {
        shown = false
        clearActions()
        setPosition(endPosition.x, endPosition.y)
        addAction(
            Actions.sequence(
                Actions.moveTo(startPosition.x, startPosition.y, 0.36f, Interpolation.sineIn),
                Actions.run {
                    hideAction?.run()
                },
                Actions.removeActor()
            )
        )
    }

    fun isShown(): Boolean {
        return shown
    }

    fun setStartPosition(x: Float, y: Float): Vector2 {
        return startPosition.set(x, y)
    }

    /**
     * buildHeader runs in init and always sets the button, so the listener is attached whenever
     * this is called after construction.
     */
    fun setCloseListener(listener: ActorConsumer) {
        closeButton?.let { it.onTouchClick(listener) }
    }

    private companion object {}

    /**
     * Mutable style holder; headerSize and dialogSize must be non-null before a dialog is built.
     */
    open class DialogStyle{
        @JvmField var headerSize: Vector2? = null
        @JvmField var dialogSize: Vector2? = null
        @JvmField var background: Drawable? = null
        @JvmField var headerBackground: Drawable? = null
        @JvmField var buttonDrawable: Drawable? = null
        @JvmField var font: BitmapFont? = null
        @JvmField var title: String? = null
        @JvmField var fontColor: Color? = null
        @JvmField var buttonX: Float = 0f
    }
}
