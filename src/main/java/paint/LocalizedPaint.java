/*
 * Paint subclass whose two constructors that take a PorterDuff.Mode also install a
 * PorterDuffXfermode for that mode.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

/**
 * A {@link Paint} that ignores requests to change its text locales.
 */
public class LocalizedPaint extends Paint {

    public LocalizedPaint() { }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
    }

    public LocalizedPaint(int flags) {
        super(flags);
    }

    public LocalizedPaint(PorterDuff.Mode mode) {
        super();
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Combines the flags constructor with the same Xfermode setup as the constructor that takes
     * only a mode.
     */
    public LocalizedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        this.setXfermode(new PorterDuffXfermode(mode));
    }
}
