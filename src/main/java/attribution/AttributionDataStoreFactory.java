/*
 * Dagger factory with no dependencies. get() and newInstance() each build a new
 * AttributionDataStore, and create() returns a new factory, so no state is kept between calls.
 */
package attribution;

import app.attribution.AttributionDataStore;
import dagger.internal.Factory;

/**
 * Builds the AttributionDataStore that keeps the attribution data reported at install.
 */
public final class AttributionDataStoreFactory implements Factory<AttributionDataStore> {
  public AttributionDataStoreFactory() {
  }

  @Override
  public AttributionDataStore get() {
    return newInstance();
  }

  public static AttributionDataStoreFactory create() {
    return new AttributionDataStoreFactory();
  }

  public static AttributionDataStore newInstance() {
    return new AttributionDataStore();
  }
}
