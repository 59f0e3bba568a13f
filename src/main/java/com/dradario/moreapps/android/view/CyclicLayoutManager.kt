/*
 * Lays out fixed-width items in a horizontal strip that wraps endlessly, for a RecyclerView.
 * scrollOffset holds the scroll position in pixels, and onLayoutChildren uses it to centre the
 * item at index scrollOffset / itemSlotWidth. Layout then steps left to cover the start of the
 * strip and fills rightward until the view's width is covered. scrollHorizontallyBy moves the
 * attached children and adds or recycles at most one view at each edge per call.
 */
package com.dradario.moreapps.android.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Comparator

import kotlin.math.ceil

import com.dradario.guitar.R.dimen as Dimens

open class CyclicLayoutManager(context: Context) : RecyclerView.LayoutManager() {
    protected open val itemWidth: Int = context.resources.getDimensionPixelSize(Dimens.item_width)
    protected open val itemMargin: Int = context.resources.getDimensionPixelSize(Dimens.item_horizontal_margin)
    private val itemSlotWidth: Int get() = itemWidth + itemMargin * 2

    override fun canScrollHorizontally() = true

    override fun canScrollVertically() = false

    override fun scrollToPosition(position: Int) {
        // Centres the given position on the next layout pass.
        scrollOffset = itemSlotWidth * position
        requestLayout()
    }

    protected var scrollOffset: Int = 0
        set(value) {
            val newValue = when {
                // Adds or subtracts a single totalWidth to wrap the offset. It stays unchanged
                // while totalWidth is still 0 before the first layout.
                value > totalWidth -> value - totalWidth
                value < 0 -> value + totalWidth
                else -> value
            }

            field = newValue
        }

    private var totalWidth: Int = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
        setMargins(itemMargin, 0, itemMargin, 0)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val itemsCount = state.itemCount
        if (itemsCount == 0) return

        totalWidth = itemSlotWidth * itemsCount

        // With width 1000, itemWidth 200 and margin 10 (slot 220), an offset of 0 gives 400 and
        // index 0. That is the left edge that centres the item.
        var currentOffset = (width - itemWidth) / 2 - scrollOffset % itemSlotWidth
        var currentIndex = scrollOffset / itemSlotWidth

        if (currentOffset > 0) {
            // Steps back far enough to leave no gap at the left edge. In the example,
            // ceil(400/220) = 2, which gives index -2 and offset -40.
            val indexShift = ceil(currentOffset.toDouble() / itemSlotWidth).toInt()

            currentIndex -= indexShift
            currentOffset -= itemSlotWidth * indexShift
        }

        val firstIndex = currentIndex

        do {
            // Indices can go negative or past the item count, so they are wrapped before use. Each
            // view is placed one slot further right.
            val view = fillView(wrapIndex(currentIndex),
                    currentOffset + (currentIndex - firstIndex) * itemSlotWidth, recycler)

            currentIndex++
        } while (view.right < width)
    }

    private fun fillView(index: Int, left: Int, recycler: RecyclerView.Recycler): View {
        val view = recycler.getViewForPosition(index)
        addView(view)
        measureChildWithMargins(view, 0, 0)
        // The margins are added around the item's own edges, so its left edge lands exactly at
        // left.
        layoutDecoratedWithMargins(view, left - itemMargin, 0, left + view.measuredWidth + itemMargin, view.measuredHeight)

        return view
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollOffset += dx
        offsetChildrenHorizontal(-dx)

        val visible = getVisibleViews()

        visible.firstOrNull()?.let {
            // Scrolling left recycles the leftmost view once it, with its margin, is fully off
            // screen.
            if (dx > 0 && it.right + itemMargin < 0) {
                removeView(it)
                recycler.recycleView(it)
            } else if (dx <= 0 && it.left >= 0) {
                // Scrolling right adds the previous item one slot to the left as soon as the first
                // view's left edge reaches 0.
                fillView(getPrevIndex(getPosition(it), state.itemCount), it.left - itemSlotWidth, recycler)
            }
        }

        visible.lastOrNull()?.let {
            when {
                // The next item's left edge is this item's right edge plus both margins.
                dx > 0 && it.right <= width -> fillView(getNextIndex(getPosition(it), state.itemCount), it.right + itemMargin * 2, recycler)
                dx <= 0 && it.left - itemMargin > width -> {
                    removeView(it)
                    recycler.recycleView(it)
                }
            }
        }

        // Always reports the whole dx as consumed, so scrolling never stops at an end.
        return dx
    }

    protected fun wrapIndex(index: Int): Int {
        return when {
            // For 5 items, -7 becomes (-2 + 5) % 5 = 3.
            index < 0 -> (index % itemCount + itemCount) % itemCount
            index >= itemCount -> index % itemCount
            else -> index
        }
    }

    protected fun getNextIndex(current: Int, itemsCount: Int): Int {
        return if (current + 1 >= itemsCount) 0 else current + 1
    }

    protected fun getPrevIndex(current: Int, itemsCount: Int): Int {
        return if (current - 1 < 0) itemsCount - 1 else current - 1
    }

    /**
     * Sorted by left view position
     */
    protected fun getVisibleViews(): List<View> = (0 until childCount).map { getChildAt(it) }.filterNotNull().sortedWith(LeftPositionComparator())

    /**
     * Comparator for views
     */
    private class LeftPositionComparator<View> : Comparator<View> {
        // The type parameter named View hides the platform View, so each argument is cast back
        // before reading left.
        override fun compare(lhs: View, rhs: View): Int = (lhs as android.view.View).left.compareTo((rhs as android.view.View).left)
    }

    /**
     * Returns the adapter position of the leftmost view that lies fully within the width, or
     * NO_POSITION if there is none.
     */
    fun findFirstVisiblePosition(): Int = getVisibleViews().firstOrNull { it.left >= 0 && it.right <= width }?.run { getPosition(this) } ?: RecyclerView.NO_POSITION

    fun findLastVisiblePosition(): Int = getVisibleViews().lastOrNull { it.left >= 0 && it.right <= width }?.run { getPosition(this) } ?: RecyclerView.NO_POSITION
}
