package presenter

/**
 * A screen that a Presenter drives; each screen's view interface extends it.
 */
interface MvpView
