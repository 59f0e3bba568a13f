// Stand-in for androidx.vectordrawable.graphics.drawable.VectorDrawableCompat: the platform inflates vector drawables itself, so this wraps the drawable it loads.
package androidx.vectordrawable.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class VectorDrawableCompat extends DrawableWrapper {

    private VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        Drawable drawable = res.getDrawable(resId, theme);
        return drawable == null ? null : new VectorDrawableCompat(drawable);
    }
}
