package app.ui3

/**
 * Common type of the game views that presenters drive; GameView adds their members. A view is
 * also the listener of the song list it shows.
 */
interface BaseView : SongItemClickListener
