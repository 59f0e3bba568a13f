/*
 * RelativeLayout that plays a circular reveal of itself, growing from its top-left corner, each
 * time it is clicked. Each constructor installs the click listener, so a later setOnClickListener
 * call replaces it.
 */
package com.dradario.guitar.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class RevealRelativeLayout extends RelativeLayout {
    public RevealRelativeLayout(Context context) {
        super(context);
        setupClickReveal();
    }

    public RevealRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickReveal();
    }

    public RevealRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickReveal();
    }

    private void setupClickReveal() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end radius is the view's diagonal, so a circle centered at (0,0) reaches the
                // far corner: a 300 by 400 view gives 500.
                Animator animation = ViewAnimationUtils.createCircularReveal(v, 0, 0, 0, (float) Math.hypot(v.getWidth(), v.getHeight()));
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.start();
            }
        });
    }
}
