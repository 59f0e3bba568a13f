package app.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

  /**
   * Doubles the sample size while the halved size still exceeds both requested dimensions. For a
   * 2000x1500 image at 400x300: 1000>400 and 750>300 gives 2, 500>400 and 375>300 gives 4, then
   * 250>400 stops, so the result is 4. An image that already fits returns 1.
   */
  public static int calculateInSampleSize (BitmapFactory.Options opts, int reqWidth, int reqHeight) {
    // raw height and width of image
    final int height = opts.outHeight;
    final int width = opts.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {

      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  public static Bitmap decodeSampledResource (Resources res, int resId, int reqWidth, int reqHeight) {
    final BitmapFactory.Options opts = new BitmapFactory.Options();
    // The first decode only fills outWidth and outHeight, which the sample size calculation needs.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, opts);
    opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
    opts.inJustDecodeBounds = false;
    opts.outWidth = reqWidth;
    opts.outHeight = reqHeight;
    Bitmap bmp = BitmapFactory.decodeResource(res, resId, opts);
    return bmp;
  }

}
