/*
 * Image button that switches between a "next" and a "done" icon, both tinted with one color. Each
 * constructor runs init, which loads the two drawables, tints them white and shows the next icon
 * without animation. On Lollipop up to before Nougat the loaded drawables are transitions, so
 * updateImage shows the one leading into the new state and starts it; on other versions it swaps
 * static icons. showNext and showDone write state, and updateImage and getState read it.
 */
package com.dradario.guitar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dradario.util.os.OsVersion;
import com.dradario.guitar.R;

public class HelpNextButton extends ImageButton {

    /**
     * These are the only two values state takes, so getState returns 0 for next and 1 for done.
     */
    private static final int STATE_NEXT = 0;
    private static final int STATE_DONE = 1;

    // Properties
    private int state;

    // Tint color and drawables
    private int color;
    /**
     * setColor retints these same fields; before Lollipop it replaces them with their compat
     * wrappers.
     */
    private Drawable nextDrawable, doneDrawable;

    public HelpNextButton(Context context) {
        super(context);
        init(context);
    }

    public HelpNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelpNextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public HelpNextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(final Context context) {
        // ui
        setBackgroundResource(R.drawable.help_next_button_selector);
        // The transition drawables are picked only when the version is at least Lollipop and below
        // Nougat; Nougat and later, and anything before Lollipop, get the static icons.
        nextDrawable = android.support.v4.content.ContextCompat.getDrawable(context, OsVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)  && !isNougatOrLater() ? R.drawable.help_next_to_done : R.drawable.help_next);
        doneDrawable = android.support.v4.content.ContextCompat.getDrawable(context, OsVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)  && !isNougatOrLater() ? R.drawable.help_done_to_next : R.drawable.help_done);
        color = android.support.v4.content.ContextCompat.getColor(context, R.color.white);

        // Drawable.setTint exists from Lollipop on; older versions tint through a DrawableCompat
        // wrapper, which replaces the field so the tinted copy is what gets shown.
        if (OsVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            nextDrawable.setTint(color);
            doneDrawable.setTint(color);
        } else {
            nextDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(nextDrawable);
            doneDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(doneDrawable);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(nextDrawable, color);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(doneDrawable, color);
        }

        // Starts in the next state and sets the drawable directly, so no transition plays when the
        // view is created.
        showNext(false);
    }

    private static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // api
    public void setColor(final int color) {
        this.color = color;
        if (OsVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            nextDrawable.setTint(this.color);
            doneDrawable.setTint(this.color);
        } else {
            nextDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(nextDrawable);
            doneDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(doneDrawable);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(nextDrawable, this.color);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(doneDrawable, this.color);
        }
    }

    private void updateImage() {
        // On Nougat and later, and below Lollipop, the drawable matching the new state is shown as
        // is.
        if (isNougatOrLater()) {
            setImageDrawable(state == STATE_NEXT ? nextDrawable : doneDrawable);
        } else {
            if (OsVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                // lollipop up to nougat: show the transition drawable leading to the new state and animate it
                setImageDrawable(state == STATE_NEXT ? doneDrawable : nextDrawable);

                // Reads back the drawable just set; stopping a run still in progress before start
                // lets a quick second state change begin its own transition.
                final Drawable drawable = getDrawable();
                if (drawable instanceof Animatable) {
                    final Animatable animatable = ((Animatable) drawable);
                    if (animatable.isRunning()) {
                        animatable.stop();
                    }
                    animatable.start();
                }
            } else {
                // lower lollipop
                setImageDrawable(state == STATE_NEXT ? nextDrawable : doneDrawable);
            }
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * With animated false the next drawable is set straight, so updateImage is skipped and no
     * transition starts.
     */
    public final void showNext(boolean animated) {
        state = STATE_NEXT;
        if (!animated) {
            setImageDrawable(nextDrawable);
        } else {
            updateImage();
        }
    }

    /**
     * Goes through updateImage, which on Lollipop up to before Nougat shows the next-to-done
     * transition and starts it.
     */
    public final void showDone(boolean animated) {
        state = STATE_DONE;
        updateImage();
    }
}
