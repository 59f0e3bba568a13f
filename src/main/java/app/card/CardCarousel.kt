/*
 * Lays out scaled CardActor children in a horizontal row inside a Group and keeps one card at the
 * centre, which the user changes by dragging, flinging or tapping. Dragging shifts every card by
 * the drag delta. Flings, taps on side cards and the release after a drag call focusCard, which
 * slides all cards so the target is centred and, 0.4 s later, reports the new centre index through
 * the listener. While isAnimating is set, act wraps cards that leave either side to the other end
 * and fades cards by their distance from the centre. Builder collects cards and settings before
 * build, and the constructor reads them once.
 */
package app.card

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import kotlin.math.abs

class CardCarousel private constructor(val builder: Builder) : Group() {
    val cards = mutableListOf<CardActor>()
    val listener = builder.listener

    /**
     * Set by every card move and cleared only by the delayed end action of focusCard, so after a
     * plain drag it stays true until the next focus completes.
     */
    private var isAnimating = false

    private val swipeListener = SwipeListener()
    val clickListener = CardClickListener()

    /**
     * Gap between neighbouring cards, read once from the builder; layout, wrapping and focusing
     * all use it.
     */
    private val spacing = builder.padding

    init {
        // Size is set before cards are added because addCard centres each card using the group
        // width.
        setSize(builder.size.x, builder.size.y)
        setPosition(builder.position.x, builder.position.y)

        addListener(swipeListener)
        addListener(clickListener)

        addCards(builder.cards, builder.scale)
    }

    private fun moveCard(card: CardActor, deltaX: Float, deltaY: Float, delay: Float, interpolation: Interpolation) {
        markAnimating()
        card.moveBy(deltaX, deltaY, delay, interpolation)
    }

    private fun focusCard(card: CardActor) {
        // Shift that puts the card's scaled centre on the group centre, e.g. width 1136, card x
        // 753, scaled width 300: 568 - 753 - 150 = -335.
        val deltaX = width * .5f - card.x - card.width * card.scaleX * .5f

        // Dropping earlier group actions cancels any pending end callback, so only the latest
        // focus reports a selection, 0.4 s after it starts, matching the card moves.
        clearActions()
        addAction(Actions.delay(.4f, Actions.run { onAnimationEnd() }))

        cards.forEach {
            it.stopActions()
            moveCard(it, deltaX, 0f, .4f, Interpolation.sineOut)
        }
    }

    /**
     * The index follows the carousel's card order; an index outside it throws.
     */
    fun focusCardAt(index: Int) {
        focusCard(cards[index])
    }

    private fun focusPrevious() {
        val current = findCenterCard() ?: return

        // Disable scrolling through the middle card with 2 cards
        if (cards.size == 2 && cards.indexOf(current) == 0) {
            return
        }

        // The wrapped previous card may sit anywhere in the row, so it is first placed directly
        // left of the centre card and then focused.
        val card = getPreviousCard(current)

        // x position
        card.x = current.x - spacing - card.width * card.scaleX

        focusCard(card)
    }

    private fun focusNext() {
        val current = findCenterCard() ?: return

        // Disable scrolling through the middle card with 2 cards
        if (cards.size == 2 && cards.indexOf(current) == 1) {
            return
        }

        // As in focusPrevious, the next card is placed directly right of the centre card before it
        // is focused.
        val card = getNextCard(current)

        // x position
        card.x = current.x + current.width * current.scaleX + spacing

        focusCard(card)
    }

    private fun onAnimationEnd() {
        isAnimating = false

        listener?.onSelected(cards.indexOf(findCenterCard()))
    }

    private fun markAnimating() {
        isAnimating = true
    }

    /** moves **all** cards */
    private fun moveAllCards(deltaX: Float, deltaY: Float) {
        // Clearing group actions also cancels a pending focus end callback, so a drag during a
        // focus slide suppresses that selection report.
        clearActions()
        cards.forEach { moveCard(it, deltaX, deltaY, .1f, Interpolation.linear) }
    }

    private fun updateCardAlpha() {
        val firstCard = cards.firstOrNull() ?: return

        val center = width * .5f

        // Half the scaled width of the first card serves as the centre offset for every card.
        val offsetX = firstCard.width * firstCard.scaleX * .5f

        cards.forEach {
            // Normalized value between 1f & MIN_ALPHA,
            // where 1 is full alpha and MIN_ALPHA is minimum alpha.
            val diff = abs(center - (it.x + offsetX))
            // Example with centre 568 and MIN_ALPHA .6: any card whose centre is within 340.8 of
            // the middle gets 1, and cards 568 or more away all clamp to .6 and get the same faded
            // value.
            val value = when (diff) {
                // An exactly centred card skips the division.
                0f -> 1f
                else -> {
                    val abs = MathUtils.clamp(center / diff * MIN_ALPHA, MIN_ALPHA, 1f)
                    Interpolation.sineIn.apply(MIN_ALPHA, 1f, abs)
                }
            }

            it.color.a = value
        }
    }

    private fun addCard(card: CardActor, scale: Float, isLast: Boolean) {
        // Scaling must happen before
        // finding the center x of card
        card.setScale(scale)

        addActor(card)

        // Count before this card is appended, which is this card's index.
        val size = cards.size + 0
        val cardWidth = card.width * card.scaleX

        val offsetX = (width - cardWidth) * .5f

        // Every card but the last goes right of the first, centred card; a last card that is third
        // or later goes left of the centre so the middle card has a neighbour on each side.
        when {
            // Example: width 1136, scaled width 300, spacing 35 give offsetX 418, so earlier cards
            // sit at 418, 753, 1088 and a fourth, last card at 83.
            !isLast -> card.x = offsetX + (cardWidth + spacing) * size
            size == 0 -> card.x = offsetX
            size == 1 -> card.x = offsetX + cardWidth + spacing
            else -> card.x = offsetX - cardWidth - spacing
        }

        cards += card
    }

    private fun addCards(cards: List<CardActor>, scale: Float) {
        val lastIndex = cards.lastIndex

        cards.forEachIndexed { index, actor ->
            addCard(actor, scale, index == lastIndex)
        }
    }

    /**
     * A card wholly off the left edge, or starting past the right edge, jumps by the row length
     * len * (cardWidth + spacing); four 300-wide cards with spacing 35 jump 1340.
     */
    private fun wrapCards() {
        val len = cards.size

        cards.forEach {
            val x = it.x
            val cardWidth = it.width * it.scaleX

            when {
                x < -cardWidth -> it.x = x + (cardWidth * len + (spacing) * len)
                x > width -> it.x = x - (cardWidth * len + (spacing) * len)
            }
        }
    }

    /**
     * Nearest card by distance between its scaled centre and the group centre; null only when
     * there are no cards.
     */
    private fun findCenterCard(): CardActor? {
        val distances = cards.map { it to (it.x + it.width * it.scaleX * .5f) }

        return distances.minByOrNull { abs(width * .5f - it.second) }?.first
    }

    private fun getPreviousCard(card: CardActor): CardActor {
        val index = cards.indexOf(card) - 1

        // Previous index
        // or last if current index is 0
        return when {
            index >= 0 -> cards[index]
            else -> cards[index + cards.size]
        }
    }

    private fun getNextCard(card: CardActor): CardActor {
        val index = cards.indexOf(card) + 1

        // Next index
        // or first if it's out of bounds
        return when {
            index < cards.size -> cards[index]
            else -> cards[index - cards.size]
        }
    }

    override fun act(delta: Float) {
        super.act(delta)

        // Wrapping and fading run only while isAnimating, so they pause between a finished focus
        // and the next move.
        if (!isAnimating) {
            return
        }

        wrapCards()
        updateCardAlpha()
    }

    private class CallbackListener(
            private val selectedCallback: (Int) -> Unit,
            private val clickedCallback: (Int) -> Unit
    ) : SelectionListener {

        override fun onSelected(index: Int) {
            selectedCallback(index)
        }

        override fun onClicked(index: Int) {
            clickedCallback(index)
        }
    }

    inner class SwipeListener : ActorGestureListener() {
        /**
         * Set by a fling so the following touchUp cancels the click and skips the recentre.
         */
        private var flung = false

        private fun canScroll(size: Int, deltaX: Float): Boolean {
            if (size <= 1) {
                return false
            }

            // With two cards, don't scroll past either end
            if (size == 2) {
                val current = findCenterCard()
                if (current != null) {
                    val index = cards.indexOf(current)

                    // Index 1 centred blocks leftward drags (negative deltaX); index 0 centred
                    // blocks rightward ones.
                    if (index == 1 && deltaX < 0) return false
                    if (index == 0 && deltaX > 0) return false
                }
            }

            return true
        }

        override fun fling(event: InputEvent?, velocityX: Float, velocityY: Float, button: Int) {
            if (cards.size <= 1) {
                return
            }

            when {
                // Speed above 1000 either way counts as a fling; a rightward fling brings the
                // previous card in, a leftward one the next.
                velocityX > 1000 -> {
                    flung = true

                    focusPrevious()
                }
                velocityX < -1000 -> {
                    flung = true

                    focusNext()
                }
            }
        }

        override fun pan(event: InputEvent?, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            // Any drag cancels the pending click, so releasing after a pan is not also taken as a
            // tap.
            clickListener.cancel()

            if (canScroll(cards.size, deltaX)) {
                moveAllCards(deltaX, 0f)
            }
        }

        override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            if (flung) {
                flung = false

                clickListener.cancel()
            } else if (!flung &&
                    (event?.target is CardActor || event?.target === this@CardCarousel)) {
                // Only a release on a card or on the carousel itself snaps the nearest card to the
                // centre.
                val card = findCenterCard() ?: return

                // Recenter the center card if it is not exactly centered
                val centerX = card.x + card.width * card.scaleX * .5f
                if (centerX != width * .5f) {
                    focusCard(card)
                }
            }
        }
    }

    inner class CardClickListener : ClickListener() {

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            val target = event?.target ?: return

            val selectedCard = findCenterCard()

            (target as? CardActor)?.let {
                // The centred card reports its index in the builder's card list; tapping any other
                // card focuses it instead.
                when (target) {
                    selectedCard -> {
                        listener?.onClicked(builder.cards.indexOf(it))
                    }
                    else -> {
                        focusCard(it)
                    }
                }
            }
        }
    }

    class Builder {
        var listener: SelectionListener? = null
            private set
        val cards = mutableListOf<CardActor>()
        /**
         * Default size used when setSize is not called.
         */
        val size = Vector2(1136f, 640f)
        val position = Vector2()

        var padding = 35f
            private set
        var scale = 1f
            private set

        fun addCard(card: CardActor) {
            cards.add(card)
        }

        fun setScale(scale: Float) {
            this.scale = scale
        }

        fun setPadding(padX: Float) {
            padding = padX
        }

        fun setPosition(x: Float, y: Float) {
            position.set(x, y)
        }

        fun setSize(width: Float, height: Float) {
            size.set(width, height)
        }

        /**
         * A callback that has `onSelected` and `onClicked` functions.
         *
         * @param onSelected function that's triggered when a card is focused
         * @param onClicked function that's triggered when focused card is clicked
         */
        fun setCallbacks(onSelected: (Int) -> Unit, onClicked: (Int) -> Unit) {
            listener = CallbackListener(onSelected, onClicked)
        }

        fun build(): CardCarousel {
            // y grows by scale * y, e.g. y 100 with scale .5 becomes 150; this changes the
            // builder's own position, so every further build shifts it again.
            if (1f != scale) {
                // Shift the y position by the scale
                position.y += scale * position.y
            }

            return CardCarousel(this)
        }

        private companion object
    }

    interface SelectionListener {

        /** Called when card at index is selected */
        fun onSelected(index: Int)

        /** Called when the selected card is clicked */
        fun onClicked(index: Int)
    }

    companion object {
        /**
         * Lowest alpha a card gets, however far it is from the centre.
         */
        private const val MIN_ALPHA = .6f
    }
}
