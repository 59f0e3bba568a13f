/*
 * Maps a string to a constant of any Functional$Named enum by comparing names without regard to
 * case; each enum here keeps one static instance for its fromString.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Named;

final class PromoConstants$Parser<T extends Functional$Named>
{
  // Case-insensitive lookup by name; falls back to defaultValue when nothing matches
  public final T parse(T[] values, T defaultValue, String name)
  {
    // A null name throws even when a default is supplied.
    if (name == null) {
      throw new IllegalArgumentException("Name can't be null");
    }
    // The first match in array order wins, so a duplicated name resolves to the earlier constant.
    for (Functional$Named named : values)
    {
      if (name.equalsIgnoreCase(named.getName())) {
        return (T)named;
      }
    }
    return defaultValue;
  }

  /**
   * With no default, an unmatched name yields null.
   */
  public final T parse(T[] values, String name)
  {
    return parse(values, null, name);
  }
}
