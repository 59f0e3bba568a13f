/*
 * Vertical-only scroll pane that lays out one ListItem per table row, each sized by setItemSize.
 * setItems clears and rebuilds the rows, while populate appends and leaves only the newest last
 * row without a background. A shared lock lets items keep a single press active. A scroll offset
 * given to scheduleScroll is applied after the next table layout.
 */
package ui.starrating

import app.ui3.ItemSink
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import localization.LocalizationResolver

abstract class ListView<T>(
    private val listStyle: ListStyle,
    private val translator: LocalizationResolver
) : ScrollPane(null) {

    private var locked = false

    private var listener: ItemSink<T>? = null

    private var pendingScrollY = 0f
    private var scrollPending = false

    private val itemSize = Vector2()

    private val items = ArrayList<ListItem<T>>()

    private var background: Actor? = null

    init {
        // The empty Skin only satisfies the Table constructor.
        setWidget(ListTable(Skin()))

        // One Image is built from the style background and handed to every row as its selector.
        listStyle.background?.let {
            background = Image(it)
        }

        // Horizontal scrolling is off and vertical scrolling is on.
        setScrollingDisabled(true, false)

        // Rows stack from the top instead of being centred when the content is shorter than the
        // pane.
        getWidget().top()
    }

    protected abstract fun createItem(item: T): ListItem<T>

    private fun addItem(item: T, isLast: Boolean) {
        val itemWidth = itemSize.x
        val itemHeight = itemSize.y
        val listItem = createItem(item)
        listItem.setSize(itemWidth, itemHeight)
        listItem.setNoBackground(isLast)
        listItem.setSelector(background)
        listItem.setItem(item)
        addRow(listItem)

        items.add(listItem)
    }

    fun scheduleScroll(offsetY: Float) {
        scrollPending = true
        pendingScrollY = offsetY
    }

    fun setItems(items: List<T>) {
        this.items.clear()
        getWidget().clearChildren()
        populate(items)
    }

    fun refreshItem(item: T) {
        // Matches by equality, so every row holding an equal item is rebound.
        items.filter { it.getItem() == item }
            .forEach {
                it.setItem(item)
            }
    }

    fun populate(items: List<T>) {
        val listSize = items.size
        // When appending, the old last row gets its background back first; e.g. with rows A and B
        // plus a new C, B regains a background and only C has none.
        if (listSize > 0) this.items.lastOrNull()?.run { setNoBackground(false); setItem(getItem()) }
        items.forEachIndexed { index, item ->
            val isLast = index == listSize - 1
            addItem(item, isLast)
        }
    }

    protected open fun addRow(listItem: Actor) {
        val widget = getWidget()
        widget.add(listItem).width(listItem.width).height(listItem.height)
        widget.row()
    }

    fun getListener(): ItemSink<T>? = listener
    fun getItems(): List<ListItem<T>> = items
    fun getTranslator(): LocalizationResolver = translator

    override fun getWidget(): Table = super.getWidget() as Table

    fun isLocked(): Boolean = locked
    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun setListener(listener: ItemSink<T>?) {
        this.listener = listener
    }

    fun setItemSize(width: Float, height: Float) {
        itemSize.set(width, height)
    }

    private inner class ListTable internal constructor(skin: Skin) : Table(skin) {
        override fun layout() {
            super.layout()
            // The flag is cleared before applying, so the offset is used once, on the first table
            // layout after scheduling.
            if (scrollPending) {
                scrollPending = false
                scrollY = pendingScrollY
            }
        }
    }

    open class ListStyle {
        @JvmField var background: Drawable? = null
        @JvmField var itemDrawable: Drawable? = null
        @JvmField var itemHeight = 0f
    }
}
