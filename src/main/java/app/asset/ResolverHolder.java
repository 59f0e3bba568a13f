/*
 * Creates one InternalFileHandleResolver lazily on the first call and hands back that instance on
 * later calls.
 */
package app.asset;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public class ResolverHolder {

  private static FileHandleResolver resolver = null;

  public static FileHandleResolver getDefaultResolver() {
    if (resolver == null) {
      resolver = new InternalFileHandleResolver();
    }
    return resolver;
  }
}
