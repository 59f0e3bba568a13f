// Stand-in for Facebook Shimmer's ShimmerFrameLayout: a FrameLayout that, while shimmering, shows
// its children at the shimmer's base alpha (the moving highlight is not drawn).
package com.facebook.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private Shimmer shimmer = new Shimmer();
    private boolean started;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayout setShimmer(Shimmer shimmer) {
        this.shimmer = shimmer;
        if (started) setAlpha(shimmer.baseAlpha);
        return this;
    }

    public void startShimmer() {
        started = true;
        setAlpha(shimmer.baseAlpha);
    }

    public void stopShimmer() {
        started = false;
        setAlpha(1f);
    }

    public boolean isShimmerStarted() {
        return started;
    }
}
