/*
 * Reads colour attributes from a Context's theme. It returns the given fallback, or 0 for
 * getThemeColor, when the theme does not resolve the attribute to a colour. It also sets a view's
 * background.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ThemeUtils {
  public static int getThemeColor(Context context, int attrId) {
    return getThemeColorOrDefault(context, attrId, 0);
  }

  public static int getThemeColorOrDefault(Context context, int attrId, int defColor) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrId});
    try {
      return ta.getColor(0, defColor);
    } finally {
      ta.recycle();
    }
  }

  public static void setViewBackground(View view, Drawable background) {
    view.setBackground(background);
  }
}
