/*
 * Looks up unresolved features by name; EMPTY is the instance whose answers are all false or null.
 */
package com.dradario.custoppromos.compat.modules;

import com.dradario.custoppromos.features.UnresolvedFeature;

import java.util.Set;

public interface FeaturesProvider {
  FeaturesProvider EMPTY = new FeaturesProvider$1();

  boolean containsFeature(String name);

  UnresolvedFeature get(String name);

  Set<String> getAllFeaturesContains(String name);
}
