package app.ui3

/**
 * Common type of the game views that presenters drive; GameView adds their members.
 */
interface BaseView
