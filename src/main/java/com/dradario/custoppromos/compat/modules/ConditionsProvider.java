/*
 * Supplies the list of valid condition names and a validity check; EMPTY returns a null list and
 * rejects every condition.
 */
package com.dradario.custoppromos.compat.modules;

import java.util.List;

public interface ConditionsProvider {
  ConditionsProvider EMPTY = new ConditionsProvider() {

    public final List<String> getValidConditions() {
      return null;
    }

    public final boolean isValid( String condition) {
      return false;
    }
  };

  List<String> getValidConditions();

  boolean isValid(String condition);
}
