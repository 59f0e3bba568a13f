package app.strumming

/**
 * A strumming tone played by the hand on the strings (shown with the hand icon).
 */
interface HandFlag
