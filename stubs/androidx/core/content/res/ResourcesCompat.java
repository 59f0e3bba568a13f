// Stand-in for androidx.core's ResourcesCompat: the platform calls of current Android versions.
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.content.Context;

public final class ResourcesCompat {
    private ResourcesCompat() {}

    public static float getFloat(Resources res, int id) {
        return res.getFloat(id);
    }

    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }
}
