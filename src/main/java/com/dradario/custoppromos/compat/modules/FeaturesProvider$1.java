/*
 * Backs FeaturesProvider.EMPTY: it holds no features, so every lookup returns false or null.
 */
package com.dradario.custoppromos.compat.modules;

import com.dradario.custoppromos.features.UnresolvedFeature;

import java.util.Set;

final class FeaturesProvider$1 implements FeaturesProvider {

  public final boolean containsFeature( String name) {
    return false;
  }

  public final UnresolvedFeature get( String name) {
    return null;
  }

  public final Set<String> getAllFeaturesContains( String name) {
    return null;
  }
}
