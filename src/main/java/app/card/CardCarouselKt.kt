/*
 * Fills a builder with the given cards, applies init, then builds the carousel.
 */
package app.card

fun cardCarousel(cards: List<CardActor>, init: CardCarousel.Builder.() -> Unit): CardCarousel {
    val builder = CardCarousel.Builder()
    cards.forEach { builder.addCard(it) }

    builder.apply(init)
    return builder.build()
}
