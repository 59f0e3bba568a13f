package app.evmevo

/**
 * InputModes of the EvmeVo
 */
enum class InputMode {
  /**
   * Reordering the entries changes their ordinal() values and the order of values().
   */
  CHORDS,
  ARROWS,
  NOTES
}
