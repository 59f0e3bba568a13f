/*
 * Enumerates the guitar kinds on offer, each with string and fret counts, a resource prefix, a
 * display title and an analytics label, and exposes them as native-ad items. Enum constants are
 * singletons, so the active flag, lock flag and index set on one are seen by every user of that
 * constant. parse turns a stored name back into a constant and falls back to ACOUSTIC.
 */
package com.dradario.guitar.instrument.model

import com.dradario.core.features.nativeads.NativeAdItem
import com.dradario.core.util.StringUtils
import java.io.File

enum class GuitarType(
  val stringCount: Int,
  val fretCount: Int,
  val displayStringCount: Int,
  private val fullName: String,
  val resPrefix: String,
  val analyticsName: String
) : NativeAdItem {
  CLASSIC(
      stringCount = 6,
      fretCount = 6,
      displayStringCount = 6,
      fullName = "Classic Guitar",
      resPrefix = "main",
      analyticsName = "Classic"
  ),
  DISTORTION(
      stringCount = 6,
      fretCount = 6,
      displayStringCount = 6,
      fullName = "Distortion Guitar",
      resPrefix = "distortion",
      analyticsName = "Distortion"
  ),
  /**
   * Entry with zero strings and frets, so it has no playable layout.
   */
  CASE(
      stringCount = 0,
      fretCount = 0,
      displayStringCount = 0,
      fullName = "Coming Soon",
      resPrefix = "coming_soon",
      analyticsName = "coming_soon"
  ),
  ACOUSTIC(
      stringCount = 6,
      fretCount = 6,
      displayStringCount = 6,
      fullName = "Acoustic Guitar",
      resPrefix = "black",
      analyticsName = "Acoustic"
  ),
  ELECTRIC(
      stringCount = 6,
      fretCount = 6,
      displayStringCount = 6,
      fullName = "Electric Guitar",
      resPrefix = "electro",
      analyticsName = "Electric"
  ),
  TWELVE_STR(
      stringCount = 12,
      fretCount = 6,
      displayStringCount = 12,
      fullName = "Twelve-string Guitar",
      resPrefix = "twelve",
      analyticsName = "12"
  );

  /**
   * Prefix plus the platform separator, for example "twelve/" where the separator is a slash.
   */
  val resourcePath = resPrefix + File.separator

  private var _active = false

  val isActive: Boolean
    get() = _active

  fun set_active(active: Boolean) {
    _active = active
  }

  var isLocked: Boolean = false
    private set

  // Always locks, whatever the argument.
  fun lock(locked: Boolean) {
    isLocked = true
  }

  /**
   * For example "style_distortion" for DISTORTION.
   */
  override fun styleKey() = "style_$resPrefix"

  override fun title() = fullName

  /**
   * Starts as the declaration position (CASE is 2) but can be reassigned.
   */
  override var index: Int = ordinal

  companion object Parser {
    fun parse(name: String): GuitarType {
      // Both an empty name and a name matching no constant give ACOUSTIC, because valueOf is
      // case-sensitive and throws on unknown names. So the result is never null.
      return if (StringUtils.isEmpty(name)) {
        ACOUSTIC
      } else {
        try {
          GuitarType.valueOf(name)
        } catch (error: IllegalArgumentException) {
          ACOUSTIC
        }
      }
    }
  }
}
