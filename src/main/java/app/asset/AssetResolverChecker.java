/*
 * Checks that an AssetManager's current file resolver is an instance of the libGDX resolver class
 * that matches a given file type, and throws a GdxRuntimeException naming the resolver's class on
 * a mismatch.
 */
package app.asset;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ClasspathFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AssetResolverChecker {
  /**
   * The match uses instanceof, so a subclass of the expected resolver also passes. For example,
   * Internal with an InternalFileHandleResolver returns normally, while Internal with a
   * LocalFileHandleResolver throws.
   */
  public static void validateFileResolver(Files.FileType type, AssetManager assetManager) {
    FileHandleResolver currentResolver = assetManager.getFileHandleResolver();

    boolean result;
    switch (type) {
      case Absolute:
        result = currentResolver instanceof AbsoluteFileHandleResolver;
        break;
      case External:
        result = currentResolver instanceof ExternalFileHandleResolver;
        break;
      case Classpath:
        result = currentResolver instanceof ClasspathFileHandleResolver;
        break;
      case Internal:
        result = currentResolver instanceof InternalFileHandleResolver;
        break;
      case Local:
        result = currentResolver instanceof LocalFileHandleResolver;
        break;
      // Any file type outside the five listed cases is accepted without a check.
      default:
        result = true;
        break;
    }
    if (!result) {
      throw new GdxRuntimeException("Current AssetManager can not handle " +
          type.name() + "files" +
          "because has different file resolver (" + currentResolver.getClass().getSimpleName() + ")"
      );
    }
  }
}
