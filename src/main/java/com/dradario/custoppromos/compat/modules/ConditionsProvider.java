package com.dradario.custoppromos.compat.modules;

import java.util.List;

public interface ConditionsProvider {
  /**
   * This no-op provider lists null and reports every condition invalid.
   */
  ConditionsProvider EMPTY = new ConditionsProvider$1();

  List<String> getValidConditions();

  boolean isValid(String condition);
}
