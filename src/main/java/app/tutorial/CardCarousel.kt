/*
 * Shows a horizontal row of cards inside a scene2d Group, keeps one card centred, and lets the
 * user drag or fling between cards. A Builder gathers the cards, spacing, size and callback, and
 * construction lays the cards out from the centre to the right, putting the last card left of the
 * first when there are three or more. Pans shift every card by the drag delta. Flings and touch
 * releases call slideToCenter, which moves all cards together and, after the same 0.4 seconds,
 * runs finishAndNotify on the group. Each card move sets the animating flag and finishAndNotify
 * clears it; while it is set, act wraps cards that leave the view to the other end.
 */
package app.tutorial

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import kotlin.math.abs

class CardCarousel private constructor(private val builder: Builder) : Group() {

    interface CenterCallback {
        fun onCenterChanged(index: Int)
    }

    @Suppress("unused")
    class Builder {
        val cards: MutableList<Actor> = mutableListOf()

        var callback: CenterCallback? = null
            private set

        val size = Vector2(1280f, 1280f)

        val position = Vector2(0f, 0f)

        var padX: Float = 35f
            private set

        fun build(): CardCarousel {
            return CardCarousel(this)
        }

        fun setCallback(callback: CenterCallback): Builder {
            this.callback = callback
            return this
        }

        fun addCard(card: Actor): Builder {
            this.cards.add(card)
            return this
        }

        fun setPadX(padX: Float): Builder {
            this.padX = padX
            return this
        }

        fun setSize(width: Float, height: Float): Builder {
            // Kotlin's indexed assignment calls Vector2.set(width, height) here, so x holds the
            // width and y the height.
            size[width] = height
            return this
        }
    }

    /**
     * Set by every card move and cleared only by finishAndNotify; while it is true, act keeps
     * wrapping cards each frame.
     */
    private var animating = false
    private val listener = GestureHandler()
    val cards: MutableList<Actor> = mutableListOf()
    private var callback: CenterCallback? = builder.callback
    /**
     * Declared above the init block so it already holds the builder's spacing when layoutCards
     * reads it during construction.
     */
    private val spacing: Float = builder.padX

    init {
        setSize(builder.size.x, builder.size.y)
        setPosition(builder.position.x, builder.position.y)
        addListener(listener)
        layoutCards()
    }

    private fun arrangeLeftNeighbor(centralCard: Actor) {
        val leftPeer = leftNeighbor(centralCard)
        // Puts the neighbour one gap left of the centre card before sliding, so the slide starts
        // next to the centre card even if wrapping had moved it elsewhere.
        leftPeer.x = centralCard.x - spacing - leftPeer.width
        slideToCenter(leftPeer)
    }

    private fun arrangeRightNeighbor(centralCard: Actor) {
        val rightPeer = rightNeighbor(centralCard)
        rightPeer.x = centralCard.x + centralCard.width + spacing
        slideToCenter(rightPeer)
    }

    /**
     * Runs from the delayed action that slideToCenter schedules, and reports whichever card is
     * nearest the centre once the slide has ended.
     */
    private fun finishAndNotify() {
        animating = false
        callback?.onCenterChanged(cards.indexOf(findCenterCard()))
    }

    private fun startAnimation() {
        animating = true
    }

    private fun moveAllBy(deltaX: Float = 0f, deltaY: Float = 0f) {
        // Clearing the group's actions cancels a pending finishAndNotify from an earlier slide, so
        // dragging does not report a centre change.
        clearActions()
        cards.forEach { card -> moveCardBy(card, deltaX, deltaY) }
    }

    private fun addCard(card: Actor, last: Boolean) {
        addActor(card)
        // Taken before the add, so it is the new card's index. With width 1280, card width 400 and
        // spacing 35, leftMargin is 440: card 0 sits at 440 and card 1 at 875, and a last card
        // that is third or later sits at 5, left of card 0.
        val count = cards.size
        val leftMargin = 0.5f * (width - card.width)
        if (last) {
            when (count) {
                0 -> card.x = leftMargin
                1 -> card.x = leftMargin + card.width + spacing
                else -> card.x = leftMargin - card.width - spacing
            }
        } else card.x = leftMargin + count * (card.width + spacing)
        cards.add(card)
    }

    private fun layoutCards() {
        val source = builder.cards
        for (i in 0 until source.size) {
            val card = source[i]
            addCard(card, (i == source.size - 1))
        }
    }

    // Cards that leave the visible area are moved to the opposite side.
    private fun wrapCards() {
        // Shifts a card by one full ring, cards.size card widths plus cards.size gaps, using the
        // moved card's own width. With four 400-wide cards and spacing 35, a card past either edge
        // jumps by 1740.
        val centerIndex = cards.size
        val centerOffset = spacing * centerIndex
        cards.forEach { card ->
            when {
                card.x < -card.width -> card.x += centerIndex * card.width + centerOffset
                card.x > width -> card.x -= centerIndex * card.width + centerOffset
            }
        }
    }

    private fun findCenterCard(): Actor? {
        val centerX = 0.5f * width
        // Compares each card's midpoint with the group's midpoint and picks the card with the
        // smallest gap.
        return cards.minBy { card -> abs(centerX - (card.x + 0.5f * card.width)) }
    }

    private fun leftNeighbor(card: Actor): Actor {
        val index = cards.indexOf(card)
        // The first card returns itself instead of wrapping to the last card.
        if (index == 0) return card
        val previous = index - 1
        return if (previous >= 0) cards[previous] else cards[previous + cards.size]
    }

    private fun rightNeighbor(card: Actor): Actor {
        val index = cards.indexOf(card)
        // The last card returns itself instead of wrapping to the first card.
        if (index == cards.size - 1) return card
        val last = index + 1
        return if (last < cards.size) cards[last] else cards[last - cards.size]
    }

    private fun moveCardBy(
        card: Actor, deltaX: Float = 0f, deltaY: Float = 0f,
        duration: Float = 0.1f, interpolation: Interpolation = Interpolation.linear
    ) {
        startAnimation()
        card.addAction(Actions.moveBy(deltaX, deltaY, duration, interpolation))
    }

    private fun slideToCenter(card: Actor) {
        val center = 0.5f * width
        // Every card moves by this same delta, so the gaps stay equal. For example, a 400-wide
        // card at x 875 in a 1280-wide group gives 640 - 875 - 200 = -435.
        val deltaX = center - card.x - 0.5f * card.width
        clearActions()
        // Clearing first drops any earlier pending callback, so only the latest slide calls
        // finishAndNotify, timed to match the 0.4-second card moves.
        addAction(Actions.delay(0.4f, Actions.run { this.finishAndNotify() }))
        cards.forEach { c ->
            c.clearActions()
            moveCardBy(c, deltaX, 0f, 0.4f, Interpolation.sineOut)
        }
    }

    @Suppress("unused")
    fun scrollToIndex(index: Int) {
        // cards[index] throws for an index outside the list.
        slideToCenter(cards[index])
    }

    override fun act(delta: Float) {
        super.act(delta)
        // Runs after super.act has advanced this frame's move actions, so wrapping sees the new
        // positions.
        if (animating) wrapCards()
    }

    inner class GestureHandler : ActorGestureListener() {

        /**
         * A fling that starts a slide sets this, so the touchUp that follows skips its snap and
         * leaves the fling's slide alone.
         */
        private var flung = false

        override fun fling(event: InputEvent, velocityX: Float, velocityY: Float, button: Int) {
            if (cards.size <= 1) return
            val centralCard = findCenterCard()
            centralCard ?: return
            when {
                // A rightward fling faster than 1000 brings the left neighbour to the centre
                // unless the centre card is first. Slower flings fall through to touchUp's snap.
                velocityX > 1000 -> {
                    val index = cards.indexOf(centralCard)
                    if (index > 0) {
                        flung = true
                        arrangeLeftNeighbor(centralCard)
                    }
                }
                velocityX < -1000 -> {
                    val index = cards.indexOf(centralCard)
                    if (index < cards.size - 1) {
                        flung = true
                        arrangeRightNeighbor(centralCard)
                    }
                }
            }
        }

        override fun pan(event: InputEvent, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            if (cards.size <= 1) return
            val centralCard = findCenterCard()
            centralCard ?: return
            // Keeps a drag from pulling the first card right or the last card left, so the row
            // cannot be dragged past its ends.
            if (cards.indexOf(centralCard) == 0 && deltaX > 0f) return
            if (cards.indexOf(centralCard) == cards.size - 1 && deltaX < 0f) return
            moveAllBy(deltaX, 0f)
        }

        override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            if (flung) {
                flung = false
                return
            }
            val centralCard = findCenterCard()
            centralCard ?: return
            val centerX = 0.5f * width
            val cardCenterX = centralCard.x + 0.5f * centralCard.width
            // Snaps the nearest card to the centre. An exact match skips the slide.
            if (cardCenterX != centerX) slideToCenter(centralCard)
        }
    }
}
