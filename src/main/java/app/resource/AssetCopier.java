/*
 * Copies one named app asset to a file path, creating missing parent directories first, streaming
 * the bytes in 1 KB chunks and closing both streams whatever the outcome.
 */
package app.resource;

import android.content.Context;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

  public static void copyAsset (Context context, String name, String dest) throws IOException {
    OutputStream os = null;
    InputStream is = null;
    try {
      File file = new File(dest);
      File parent = file.getParentFile();
      parent.mkdirs();
      file.createNewFile();
      is = context.getAssets().open(name);
      os = new FileOutputStream(dest);
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = is.read(buffer)) > 0) {
        os.write(buffer, 0, bytesRead);
      }
      os.flush();
    } catch (IOException e) {
      // Any I/O failure, whether from setting up the file, opening the asset or writing, is
      // rethrown with the cause attached.
      throw new IOException("couldn't copy file", e);
    } finally {
      StreamUtils.closeQuietly(os);
      StreamUtils.closeQuietly(is);
    }
  }

}
