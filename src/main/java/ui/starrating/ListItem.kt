/*
 * Base row for ListView: subclasses bind an item's content and decide which press positions should
 * not show the selector. A capture listener on touch-down locks the shared list so that only one
 * item reacts at a time, and records the pointer. Unless shouldDelaySelect says otherwise, it also
 * schedules the selector to appear after 70 ms on the render thread. Touch-up from the same
 * pointer cancels that timer, removes the selector and unlocks the list. The click handler then
 * delivers the item to the listener only if the list is unlocked and this item was not disabled by
 * a press that found the list already locked.
 */
package ui.starrating

import app.ui3.ItemSink
import app.ui3.onTouchClick
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class ListItem<T>(
    private val listView: ListView<T>,
    private val style: ListView.ListStyle,
    private var item: T,
    private var listener: ItemSink<T>?
) : Group() {

    private var selector: Actor? = null

    private var disposable: Disposable? = null

    private var disabled = false
    /**
     * -1 means no press is being tracked.
     */
    private var pressPointer = -1
    private var noBackground = false

    private val selectorName = "list_selector"

    private val delayMillis = 70

    /**
     * The RxJava delay fires on a worker thread, so the layout is posted back to the render
     * thread; the null check skips it if touch-up has already cleared the timer.
     */
    private val pressSubject: Consumer<Any> = Consumer {
        Gdx.app.postRunnable {
            if (disposable != null) layoutSelector()
        }
    }

    init {

        onTouchClick {
            // Cancels the touch focus of every other actor, such as the enclosing scroll pane,
            // once the click fires.
            it.stage.cancelTouchFocus(this@ListItem)
            if (!listView.isLocked() && !disabled) {
                listener?.accept(item)
            }
        }

        // A capture listener, so its touchUp has unlocked the list before the clicks of the item
        // and of its buttons come.
        addCaptureListener(object : InputListener() {
            override fun touchDown(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                if (!listView.isLocked()) {
                    listView.setLocked(true)
                    // A fresh press clears any disabled mark left by an earlier ignored press.
                    disabled = false
                    pressPointer = pointer

                    if (!shouldDelaySelect(x, y)) {
                        disposable = Observable.just<Any>(Unit)
                            .delay(delayMillis.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe(pressSubject)
                    }

                    return true
                } else {
                    // Another press holds the lock, so this press is marked disabled and its click
                    // will be ignored; returning true still claims the touch.
                    disabled = true
                    return true
                }
            }

            override fun touchUp(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ) {
                super.touchUp(event, x, y, pointer, button)
                // A second finger lifting must not unlock the list while the first press still
                // holds it.
                if (pointer != pressPointer) return
                pressPointer = -1
                disposable?.let {
                    if (!it.isDisposed()) it.dispose()
                }
                disposable = null
                removeSelector()
                listView.setLocked(false)
            }
        })
    }

    private fun addBackgroundImage() {
        val background = Image(style.itemDrawable)
        background.apply {
            x = (this@ListItem.width - background.width) / 2
            addActor(this)
        }
    }

    protected abstract fun shouldDelaySelect(x: Float, y: Float): Boolean
    protected open fun removeSelector() {
        selector?.remove()
    }
    protected open fun layoutSelector() {
        selector?.run {
            width = this@ListItem.width
            // The width was just set to the item width, so this always gives x = 0.
            x = (this@ListItem.width - width) * 0.5f
            // Index 0 puts the selector behind the background and content; addActorAt also takes
            // it from any other row, since ListView gives one shared actor to every row.
            addActorAt(0, this)
        }
    }

    /**
     * Takes effect on the next setItem, which is when the background is added or left out.
     */
    fun setNoBackground(noBackground: Boolean) {
        this.noBackground = noBackground
    }

    protected abstract fun bindItem(item: T)

    fun setSelector(selector: Actor?) {
        this.selector = selector
        selector?.name = selectorName
    }

    fun setItem(item: T) {
        this.item = item

        // Rebuilding from scratch also drops the selector; the background goes first so that the
        // bound content draws over it.
        clearChildren()
        if (!noBackground) {
            addBackgroundImage()
        }
        bindItem(item)
    }

    protected fun isDisabled(): Boolean {
        return disabled
    }

    fun getItem(): T {
        return item
    }

    fun getListView(): ListView<T> = listView

    protected fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    override fun setStage(stage: Stage?) {
        super.setStage(stage)

        // Leaving the stage stops a pending selector timer, so it cannot lay out a detached row.
        if (stage == null) {
            disposable?.let {
                if (!it.isDisposed()) it.dispose()
            }
        }
    }

    /**
     * Coordinates are in this item's space, as passed to shouldDelaySelect; points on an edge
     * count as hits.
     */
    protected fun hitsActor(actor: Actor?, x: Float, y: Float): Boolean {
        return actor != null &&
                x >= actor.x &&
                x <= actor.x + actor.width &&
                y >= actor.y &&
                y <= actor.y + actor.height
    }
}
