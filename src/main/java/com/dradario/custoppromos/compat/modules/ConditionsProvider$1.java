package com.dradario.custoppromos.compat.modules;

import java.util.List;

final class ConditionsProvider$1 implements ConditionsProvider {

  /**
   * Returns null, not an empty list, so callers must check for null.
   */
  public final List<String> getValidConditions() {
    return null;
  }

  public final boolean isValid( String condition) {
    return false;
  }
}
